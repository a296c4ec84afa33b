package app.caldalia.crm.registration.registration;

/**
 * Registration request initializer: the type that
 * {@link Registration.Builder#setRegistrationRequestInitializer} takes.
 */
public class RegistrationRequestInitializer extends com.google.api.client.googleapis.services.json.CommonGoogleJsonClientRequestInitializer {
}
