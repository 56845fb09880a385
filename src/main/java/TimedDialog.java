/*
 * A message screen drawn over nextItem. It wraps title into lines and shows an optional text line
 * above them inside a bordered panel that is centered vertically. If timeout is positive, a
 * TimeoutTask is scheduled when the screen is shown. paint reads flags swapped in under paintLock:
 * one flag bit redraws the whole dialog (the screen below, background strip, panel, lines and
 * caption), another redraws only a status icon. Wrapped lines and caption positions are cached by
 * setTitleText and setCaption, and relayout rebuilds them from the current metrics.
 */
import java.util.Timer;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class TimedDialog extends Screen {
	private String text;
	  protected String title;
	  private Vector lines;
	  /**
	   * Only a positive value, treated as milliseconds by Timer.schedule, starts the timer in
	   * onShown. -2 and 0 leave the dialog open.
	   */
	  public int timeout = -2;
	  protected boolean showTitle = true;
	  private boolean visible = true;
	  public boolean blink = false;
	  public Screen nextItem;
	  protected Option style;
	  /**
	   * With 1, each wrapped line is centered on the screen; with any other value, lines are
	   * left-aligned at the x passed to paintLines.
	   */
	  int lineCount = 1;
	  private String caption = null;
	  private int captionWidth;
	  private int captionIconX;
	  private int captionTextX;
	  /**
	   * Dispatched on key -10005 when no callback option is set.
	   */
	  public static final Option DEFAULT_OPTION = new Option("", 4, 0);
	  /**
	   * The line step is 5/4 of metric 51; for example, 16 gives 20. baseLineHeight keeps the set
	   * value while shrinkLineHeight lowers lineHeight.
	   */
	  private int lineHeight = Resources.getMetric(51) * 5 / 4;
	  protected int baseLineHeight = lineHeight;
	  public TimeoutTask timerTask;
	  
	  protected TimedDialog() {
		  super.font = Resources.defaultFont;
		  lines = new Vector();
		  focusIndex = -1;
		  showTitle = true;
		  this.setVisible(true);
		  lineCount = 1;
		  // Must come after setVisible, which resets blink to false. The dialog starts with a
		  // blinking centered caption and the title row hidden.
		  blink = true;
		  showTitle = false;
		  // setCaption measures with super.font, so the font has to be set first.
		  this.setCaption(Settings.getString((short)298));
		  setTimeoutLine(Resources.getMetric(51) * 5 / 4);
	  }
	  
	  protected void setTimeoutLine(int value) {
		  // Setting both values undoes any earlier shrinking.
		  lineHeight = baseLineHeight = value;
	  }
	  
	  protected final boolean shrinkLineHeight() {
		// Stops at 0 and then returns false, so a caller looping on it ends. From 20, it succeeds
		// 20 times.
		if (lineHeight > 0) {
			lineHeight--;
			return true;
		}
		return false;
	}

	public TimedDialog(String text) {
		this(text, "");
	  }

	public TimedDialog(String text, String title) {
		// this() runs first, so the font is set before setTitleText wraps with it.
		this();
		this.text = text;
		setTitleText(title);
	  }
	  
	  public final void setTitleText(String value) {
	      this.title = value;
	      // The wrap width comes from getMaxWidth: metric 0 less metrics 7 and 8.
	      this.lines = TextWrapper.wrap(value, this.getMaxWidth(), super.font);
	   }
	  
	  protected int getMaxWidth() {
		  return Resources.getMetric(0) - Resources.getMetric(7) - Resources.getMetric(8);
	  }
	  
	  public final String getText() {
		    return this.text;
		  }

		  public final void setText(String text) {
		    this.text = text;
		  }
	  
	  protected int getTextBlockHeight() {
		    return this.getTextHeight();
		  }

	  protected final int getTextHeight() {
		// For example, 3 lines at step 20 give 60. A non-blank text adds metric 42 times 5/4, so
		// 16 adds 20 for a total of 80.
		int i = this.lines.size() * this.lineHeight;
		  if(text != null && !text.trim().equals("")) {
			     i += Resources.getMetric(42)*5/4;
			  }

		  return i;
	  }
	  
	  protected final int getContentHeight() {
		    // Metric 6 is added twice around the text block. A shown title adds one more metric 6
		    // plus the height of image 264.
		    int height = this.getTextBlockHeight() + Resources.getMetric(6) + Resources.getMetric(6);
		    if(this.showTitle) {
		    	height += Resources.getMetric(6) + Resources.getImageHeight((short)264);
		    }

		    return height;
		  }
	  
	  protected void paintLines(Graphics g, int lineX, int startY) {

		    int lineY = startY;
		    if(this.text != null && !this.text.trim().equals("")) {
		    	g.setColor(16777215);
		    	Resources.titleFont.drawString(g, this.text, Resources.getMetric(0) / 2,lineY, Graphics.HCENTER | Graphics.TOP);
		    	
		    	 lineY += Resources.getMetric(42) * 5/4;
		    }
		    
		    g.setColor(16777215);
		    
		    for(int i = 0; i < this.lines.size(); ++i) {
		      String txt = (String)this.lines.elementAt(i);
		      if(lineCount == 1) {
		    	  super.font.drawString(g, txt, Resources.getMetric(0) / 2, lineY + i * this.lineHeight, Graphics.HCENTER | Graphics.TOP);
		      } else {
		    	  super.font.drawString(g, txt, lineX, lineY + i * this.lineHeight, Graphics.LEFT | Graphics.TOP);
		      }
		      
		    }
		  }
	  
	  public void paint(Graphics graphics) {
		    
		    synchronized(this.paintLock) {
		    	// Reading and clearing pendingFlags under the lock keeps a flag set between the
		    	// two steps from being lost.
		    	this.flags = this.pendingFlags;
		    	this.pendingFlags = 0;
		    }

		    // Bit 28 (268435456) redraws the whole dialog; bit 29 (536870912) below redraws only
		    // the icon.
		    if((this.flags & 268435456) != 0) {
		      if(this.nextItem != null) {
		    	  // The screen underneath is invalidated and painted first, so the dialog is drawn
		    	  // over it.
		    	  this.nextItem.invalidate(-1);
		    	  this.nextItem.paint(graphics);
		      }
		      this.paintBottom(graphics);

		      Resources.getMetric(12);
		      Resources.getMetric(17);
		      this.getContentHeight();
		      Image background = Resources.getImage((short) 272);

		      // tile the background image across the screen width
		      for(int x = 0; x < Resources.getMetric(0); x += background.getWidth()) {
		         graphics.drawImage(background, x, 0, Graphics.TOP | Graphics.LEFT);
		      }

		      this.paintFrame(graphics);
		      this.paintLines(graphics, Resources.getMetric(7), this.getContentTop());
		      if(this.showTitle) {
		    	 // The icon and caption share the same bottom edge, at the x positions cached by
		    	 // setCaption.
		    	 graphics.drawImage(Resources.getImage((short) 264),this.captionIconX, Resources.getMetric(12) + Resources.getMetric(17) - Resources.getMetric(6), Graphics.BOTTOM | Graphics.LEFT);
		         super.font.drawString(graphics, this.caption, this.captionTextX, Resources.getMetric(12) + Resources.getMetric(17) - Resources.getMetric(6), Graphics.BOTTOM | Graphics.LEFT);
		      }

		      if(this.blink) {
		         // The blinking caption is centered and sits half of metric 6 lower than the title
		         // row.
		         super.font.drawString(graphics, this.caption, Resources.getMetric(0) / 2, Resources.getMetric(12) + Resources.getMetric(17) - Resources.getMetric(6) / 2, Graphics.BOTTOM | Graphics.HCENTER);
		      }
		   }

		   if((this.flags & 536870912) != 0) {
		      // While Screen.loading is set, image 540 is drawn; otherwise image 264 is drawn only
		      // if visible.
		      if(Screen.loading) {
		         graphics.drawImage(Resources.getImage((short)540), Resources.getMetric(22), Resources.getMetric(23), Graphics.TOP | Graphics.HCENTER);
		      } else if(this.visible) {
		         graphics.drawImage(Resources.getImage((short)264), Resources.getMetric(22), Resources.getMetric(23), Graphics.TOP | Graphics.HCENTER);
		      }
		   }
		
	}
	
	/**
	 * The dialog box behind the text: a white-edged dark panel across the screen, from getContentTop
	 * down by the content height.
	 */
	protected void paintFrame(Graphics g) {
		// The panel starts metric 6 above the content top, so the top padding lies inside it, and
		// it is inset by half of metric 7 on each side.
		int top = this.getContentTop() - Resources.getMetric(6);
		int left = Resources.getMetric(7) / 2;
		int width = Resources.getMetric(0) - 2 * left;
		g.setColor(0x0860a8);
		g.fillRect(left, top, width, this.getContentHeight());
		g.setColor(16777215);
		// drawRect covers width plus one pixel, so subtracting one keeps the border on the filled
		// area.
		g.drawRect(left, top, width - 1, this.getContentHeight() - 1);
	}

	/**
	 * The y coordinate that centers the content vertically, raised further when the title is shown.
	 */
	public int getContentTop() {
		// For example, metric 1 of 320 and content height 100 give a top of 110. A shown title
		// raises it by half the icon height and half of metric 6.
		int i = (Resources.getMetric(1) - this.getContentHeight()) / 2;
		 if(this.showTitle) {
		      i = i - Resources.getImageHeight((short)264) / 2 - Resources.getMetric(6) / 2;
		   }
		 return i;
	}
	
	public void setTimeout(int value) {
		this.timeout = value;
		// A positive timeout hides the title row and the icon; setVisible also stops the blinking
		// caption.
		if(value > 0) {
			this.showTitle = false;
			this.setVisible(false);
		}

	}
	
	 public void handleKey(int keyCode) {
	      // A key goes first to the soft keys, then to navigation, then to general dispatch. The
	      // screen is invalidated whichever handler takes it.
	      if(!this.handleSoftKey(keyCode) && !this.handleNavKey(keyCode)) {
	         this.dispatchKey(keyCode);
	         // Key code -10005 also reports the dialog's callback option (the default option when
	         // it has none) after normal dispatch.
	         if(keyCode == -10005) {
	            this.dispatch(style != null ? style : DEFAULT_OPTION, this);
	         }
	      }

	      this.invalidate(-1);
	   }

	   public void tick() {}

	   public int getScrollPosition() {
	      return 0;
	   }
	   
	   public void onShown(boolean shown) {
		      super.onShown(shown);
		      // A new Timer and TimeoutTask are created each time the dialog is shown with a
		      // positive timeout.
		      if(shown && this.timeout > 0) {
		         Timer timer = new Timer();
		         this.timerTask = new TimeoutTask(this, this);
		         timer.schedule(this.timerTask, this.timeout);
		      }

		   }
	   
	   public final void cancelTimer(boolean cancel) {
		      // Only cancels when asked and when a task has been scheduled.
		      if(cancel && this.timerTask != null) {
		         this.timerTask.cancel();
		      }

		   }
	   
	   public final void setCallback(Option option) {
		      this.style = option;
		   }
	   
	   public void setNextItem(Screen next) {
		   nextItem = next;
	   }
	   
	   public final void hideTitle(boolean hide) {
		      this.showTitle = false;
		   }
	   
	   public final void setVisible(boolean visible) {
		      this.visible = visible;
		      // Any change of visibility also turns blinking off.
		      this.blink = false;
		   }
	   
	   public final void setCaption(String text) {
		      this.caption = text;
		      Image icon = Resources.getImage((short)264);
		      // The caption's width is the icon width plus a space plus the text. captionIconX centers
		      // that width, and captionTextX is the x coordinate where the text starts after the icon.
		      this.captionWidth = icon.getWidth() + super.font.stringWidth(new StringBuffer().append(" ").append(text).toString());
		      // For example, metric 0 of 240 and a caption width of 100 give an icon x of 70. The
		      // text then starts after the icon width and one space.
		      this.captionIconX = (Resources.getMetric(0) - this.captionWidth)/2;
		      this.captionTextX = this.captionIconX + Resources.getImageWidth((short)264) + super.font.stringWidth(" ");
		   }
	   
	   public void relayout() {
		      // The title is wrapped again and the caption measured again, so metric or font
		      // changes reach the cached lines and positions.
		      super.relayout();
		      this.setTitleText(this.title);
		      this.setCaption(this.caption);
		   }
}
