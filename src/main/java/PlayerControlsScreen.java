/*
 * Dialog that draws a fixed grid of player control images in three columns and four rows, adding
 * labels and extra icons when certain feature settings are on. Column positions and row spacing
 * are computed once from metrics and image sizes, so paint only places images. Any key sends the
 * menu item for the previous screen to the state listener and records once that the controls were
 * seen.
 */
import javax.microedition.lcdui.Graphics;

/**
 * Screen showing the player controls.
 */
public final class PlayerControlsScreen extends TimedDialog
{
	/**
	 * The middle column is centred within metric 0 using the width of image 1025. For example,
	 * metric 0 = 240 and width 40 give (240 - 40) / 2 = 100.
	 */
	private int playStartX = (Resources.getMetric(0) - Resources.getImageWidth((short) 1025)) / 2;
	/**
	 * The left column starts half of metric 6 to the right of image 1024's width.
	 */
	private int stopStartX = Resources.getImageWidth((short) 1024) + (Resources.getMetric(6) / 2);
	/**
	 * The right column mirrors the left one at the same inset from the far edge. For example, 240
	 * - 45 - 40 = 155 for an image 40 wide.
	 */
	private int nextStartX = Resources.getMetric(0) - stopStartX - Resources.getImageWidth((short) 1026);
	private int firstRowY = Resources.getMetric(6) * 5 / 2;
	/**
	 * Each row step is the gap above the first row plus one image height, which leaves room for
	 * the labels drawn above every row.
	 */
	private int rowHeight = Resources.getMetric(6) * 5 / 2 + Resources.getImageHeight((short) 1024);
	private int labelGap = Resources.getMetric(6) / 3;
	private int halfButtonWidth = Resources.getImageWidth((short) 1026) / 2;
	private int sideLabelOffset;
	private int sideIconOffset;
	private static String topLabel, bottomLeftLabel, bottomRightLabel, sideLabel;
	private Action commandListener;
	
	/**
	 * Creates a new instance.
	 */
	public PlayerControlsScreen()
	{
		hideTitle(true);
		sideLabel = new StringBuffer().append(Resources.getString((short) 308)).append(" ").toString();
		bottomLeftLabel = Resources.getString((short) 307);
		bottomRightLabel = Resources.getString((short) 374);
		topLabel = Resources.getString((short) 306);
		// Centres the label and its icon together over the middle button. For example, a label 60
		// wide, an icon 20 wide and a button 40 wide give an offset of 20, so the pair spans x-20
		// to x+60 and its centre, x+20, matches the button's centre.
		sideLabelOffset = (font.stringWidth(sideLabel) + Resources.getImageWidth((short) 1035) - Resources.getImageWidth((short) 1025)) / 2;
		// This offset puts the icon right where the label ends, since playStartX - sideIconOffset
		// = label start + label width.
		sideIconOffset = sideLabelOffset - font.stringWidth(sideLabel);
	}
	
	protected final void paintBackground(Graphics g, int width, int height)
	{
	}
	
	public final void paint(Graphics g)
	{
		super.paint(g);
		int rowY = this.firstRowY;
		g.setColor(12113382);
		// Anchor 33 is bottom with horizontal centre, so the label sits centred over the left
		// button, just above the row. Anchor 20 is top-left and is used for the buttons
		// themselves.
		font.drawString(g, topLabel, stopStartX + halfButtonWidth, rowY - labelGap, 33);
		g.drawImage(Resources.getImage((short) 1024), stopStartX, rowY, 20);
		if (Settings.isFeatureOn((short) 26))
		{
			font.drawString(g, sideLabel, playStartX - sideLabelOffset, rowY - labelGap, 36);
			// The icon is raised by one font height so that its top lines up with the top of the
			// bottom-anchored label.
			g.drawImage(Resources.getImage((short) 1035), playStartX - sideIconOffset, rowY - labelGap - font.getHeight(), 20);
		}
		g.drawImage(Resources.getImage((short) 1025), playStartX, rowY, 20);
		g.drawImage(Resources.getImage((short) 1026), nextStartX, rowY, 20);
		int row2Y = rowY + rowHeight;
		if (Settings.isFeatureOn((short) 60))
		{
			// Feature 60 adds the small icons above the left and right buttons of the second row.
			g.drawImage(Resources.getImage((short) 1038), stopStartX + halfButtonWidth, row2Y - labelGap, 33);
		}
		g.drawImage(Resources.getImage((short) 1027), stopStartX, row2Y, 20);
		g.drawImage(Resources.getImage((short) 1039), playStartX + halfButtonWidth, row2Y - labelGap, 33);
		g.drawImage(Resources.getImage((short) 1028), playStartX, row2Y, 20);
		if (Settings.isFeatureOn((short) 60))
		{
			g.drawImage(Resources.getImage((short) 1037), nextStartX + halfButtonWidth, row2Y - labelGap, 33);
		}
		g.drawImage(Resources.getImage((short) 1029), nextStartX, row2Y, 20);
		int row3Y = row2Y + rowHeight;
		g.drawImage(Resources.getImage((short) 1030), stopStartX, row3Y, 20);
		if (Settings.isFeatureOn((short) 26))
		{
			font.drawString(g, sideLabel, playStartX - sideLabelOffset, row3Y - labelGap, 36);
			g.drawImage(Resources.getImage((short) 1036), playStartX - sideIconOffset, row3Y - labelGap - font.getHeight(), 20);
		}
		g.drawImage(Resources.getImage((short) 1031), playStartX, row3Y, 20);
		g.drawImage(Resources.getImage((short) 1032), nextStartX, row3Y, 20);
		int row4Y = row3Y + rowHeight;
		if (Settings.isFeatureOn((short) 92))
		{
			font.drawString(g, bottomLeftLabel, stopStartX + halfButtonWidth, row4Y - labelGap, 33);
		}
		g.drawImage(Resources.getImage((short) 1033), stopStartX, row4Y, 20);
		g.drawImage(Resources.getImage((short) 1040), playStartX, row4Y, 20);
		if (Settings.isFeatureOn((short) 59))
		{
			font.drawString(g, bottomRightLabel, nextStartX + halfButtonWidth, row4Y - labelGap, 33);
		}
		g.drawImage(Resources.getImage((short) 1034), nextStartX, row4Y, 20);
	}
	
	/**
	 * Every key, whatever modelState is, dispatches commandListener, which only setPrevious
	 * assigns. Settings are saved only the first time.
	 */
	public final void handleKey(int modelState)
	{
		AppController.stateListener.onItemSelected(commandListener, this);
		if (!Settings.controlsSeen)
		{
			Settings.controlsSeen = true;
			Settings.save();
		}
	}
	
	/**
	 * The previous screen becomes the next item and is also wrapped as the menu item that any key
	 * press sends.
	 */
	public final void setPrevious(Screen c)
	{
		setNextItem(c);
		commandListener = new MenuItem(c);
	}
}
