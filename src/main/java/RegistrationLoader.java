/**
 * Reads the Registration-3 application property and resolves it with a UrlResolver built from the
 * registration setting. The result is wrapped in a Guid, or null is returned when the property or
 * the resolved value is null.
 */
public final class RegistrationLoader {
    public static Guid load() {
        final UrlResolver urlResolver = new UrlResolver(Settings.getString(Settings.registrationKey));
        String registrationLocator = AppController.midlet.getAppProperty("Registration-3");

        if (registrationLocator != null) {
            registrationLocator = urlResolver.resolve(registrationLocator);
        }

        if (registrationLocator == null) {
            return null;
        } else {
            return new Guid(registrationLocator);
        }
    }
};
