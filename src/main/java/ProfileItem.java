/**
 * Entry of the user's own profile: a form for the name the member is known under; choosing it
 * there sends the join request with that name.
 */
public final class ProfileItem extends Action {
    private final Profile profile;
    private JoinForm form;

    public ProfileItem(Profile profile) {
        super(profile.getName(), null, 8, 0);
        this.profile = profile;
    }

    /** The entry shows the profile's name as it is now (a join changes it). */
    public final String getLabel() {
        return this.profile.getName();
    }

    /** First run: the form; run again from the form: the join request. */
    public final void execute() {
        // A new form whenever the current screen is not this form, so a form left earlier is never
        // reused.
        if (this.form == null || AppCanvas.currentScreen != this.form) {
            this.form = new JoinForm(getLabel());
            this.form.nameField.setText(this.profile.getName());
            // Added to the form, so choosing it there runs execute again and sends the join.
            this.form.addChild(this);
            this.form.setNextItem(this.host);
            AppController.getCanvas();
            AppCanvas.show(this.form);
        } else {
            // The name as the form holds it now, not as it was filled in.
            String name = this.form.nameField.text.toString();
            // A successful join goes back to the screen the form was opened from.
            Action back = new MenuItem(this.form.nextItem);
            // a taken name's notice and a failed join lead back to the form
            AppController.getTaskScheduler().schedule(new JoinTask(name, this.profile.getPicture(), back, new MenuItem(this.form), this.form));
        }
    }
}
