/** Navigation entry point of the screens that show themselves: puts a screen on the canvas. */
public final class Navigator {
    public static void show(Screen screen) {
        // Only forwards to AppCanvas.show and keeps no state.
        AppCanvas.show(screen);
    }
}
