/** Form for the name a member joins under: one text field holding the name. */
public final class JoinForm extends LabelField {
    public final TextInputField nameField;

    public JoinForm(String title) {
        super(title, 0);
        // The same field as the inherited label, under the form's own name.
        this.nameField = this.label;
    }
}
