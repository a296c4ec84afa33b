package app.caldalia.crm.registration.registration;

/**
 * Service definition for Registration (v1).
 *
 * <p>
 * This service uses {@link RegistrationRequestInitializer} to initialize global parameters via its
 * {@link Builder}.
 * </p>
 */
@SuppressWarnings("javadoc")
public class Registration extends com.google.api.client.googleapis.services.json.AbstractGoogleJsonClient {

  static {
    // Runs once, when the class loads. If the google-api-client on the classpath has a major
    // version other than 1, or a minor version below 15, checkState throws IllegalStateException.
    // Java wraps that in ExceptionInInitializerError, and every later use of Registration fails
    // with NoClassDefFoundError because class initialization never completed.
    com.google.api.client.util.Preconditions.checkState(
        com.google.api.client.googleapis.GoogleUtils.MAJOR_VERSION == 1 &&
        com.google.api.client.googleapis.GoogleUtils.MINOR_VERSION >= 15,
        "You are currently running with version %s of google-api-client. " +
        "You need at least version 1.15 of google-api-client to run version " +
        "1.21.0 of the registration library.", com.google.api.client.googleapis.GoogleUtils.VERSION);
  }

  /**
   * The default encoded root URL of the service.
   */
  public static final String DEFAULT_ROOT_URL = "https://api-backend.example/_ah/api/";

  /**
   * The default encoded service path of the service.
   */
  public static final String DEFAULT_SERVICE_PATH = "registration/v1/";

  /**
   * The default encoded base URL of the service.
   */
  public static final String DEFAULT_BASE_URL = DEFAULT_ROOT_URL + DEFAULT_SERVICE_PATH;

  /**
   * Constructor.
   *
   * <p>
   * Use {@link Builder} if you need to specify any of the optional parameters.
   * </p>
   *
   * @param transport HTTP transport, which should normally be:
   *        <ul>
   *        <li>Google App Engine:
   *        {@code com.google.api.client.extensions.appengine.http.UrlFetchTransport}</li>
   *        <li>Android: {@code newCompatibleTransport} from
   *        {@code com.google.api.client.extensions.android.http.AndroidHttp}</li>
   *        <li>Java: {@link com.google.api.client.googleapis.javanet.GoogleNetHttpTransport#newTrustedTransport()}
   *        </li>
   *        </ul>
   * @param jsonFactory JSON factory, which may be:
   *        <ul>
   *        <li>Jackson: {@code com.google.api.client.json.jackson2.JacksonFactory}</li>
   *        <li>Google GSON: {@code com.google.api.client.json.gson.GsonFactory}</li>
   *        <li>Android Honeycomb or higher:
   *        {@code com.google.api.client.extensions.android.json.AndroidJsonFactory}</li>
   *        </ul>
   * @param httpRequestInitializer HTTP request initializer or {@code null} for none
   */
  public Registration(com.google.api.client.http.HttpTransport transport, com.google.api.client.json.JsonFactory jsonFactory,
      com.google.api.client.http.HttpRequestInitializer httpRequestInitializer) {
    // Goes through Builder so the default root URL and service path apply. Use Builder directly to
    // point at another server or to set an application name.
    this(new Builder(transport, jsonFactory, httpRequestInitializer));
  }

  /**
   * @param builder builder
   */
  Registration(Builder builder) {
    // Package-private. Builder.build() and the public constructor both arrive here.
    super(builder);
  }

  /**
   * Each factory method below calls this right after constructing a request, and the superclass
   * applies the request initializer set on the Builder, if there is one. Per-request defaults
   * shared by every method belong after the super call.
   */
  @Override
  protected void initialize(com.google.api.client.googleapis.services.AbstractGoogleClientRequest<?> httpClientRequest) throws java.io.IOException {
    super.initialize(httpClientRequest);
  }

  /**
   * Adds membership subscription for a user
   *
   * @param firebaseId The firebaseId parameter.
   * @param interval The interval parameter.
   * @return the request
   */
  public AddSubscription addSubscription(String firebaseId, java.lang.Long interval) throws java.io.IOException {
    // The constructor checks the required arguments first. initialize must come next so the
    // Builder's request initializer sees a complete request before the caller gets it. Nothing is
    // sent until execute(), so callers can still set optional parameters on the returned request.
    AddSubscription result = new AddSubscription(firebaseId, interval);
    initialize(result);
    return result;
  }

  /**
   * Returns firebase token
   *
   * @param email The email parameter.
   * @param firebaseId The firebaseId parameter.
   * @return the request
   */
  public GetFirebaseToken getFirebaseToken(String email, String firebaseId) throws java.io.IOException {
    GetFirebaseToken result = new GetFirebaseToken(email, firebaseId);
    initialize(result);
    return result;
  }

  /**
   * Returns premium membership info
   *
   * @param firebaseId The firebaseId parameter.
   * @return the request
   */
  public GetMembershipEndDate getMembershipEndDate(String firebaseId) throws java.io.IOException {
    GetMembershipEndDate result = new GetMembershipEndDate(firebaseId);
    initialize(result);
    return result;
  }

  /**
   * Returns registered push ids
   *
   * @param firebaseId The firebaseId parameter.
   * @return the request
   */
  public GetPushIds getPushIds(String firebaseId) throws java.io.IOException {
    GetPushIds result = new GetPushIds(firebaseId);
    initialize(result);
    return result;
  }

  /**
   * Returns trial expiredDate
   *
   * @param firebaseId The firebaseId parameter.
   * @return the request
   */
  public GetTrialEndDate getTrialEndDate(String firebaseId) throws java.io.IOException {
    GetTrialEndDate result = new GetTrialEndDate(firebaseId);
    initialize(result);
    return result;
  }

  /**
   * Returns user profile
   *
   * @param email The email parameter.
   * @return the request
   */
  public GetUser getUser(String email) throws java.io.IOException {
    GetUser result = new GetUser(email);
    initialize(result);
    return result;
  }

  /**
   * Adds membership subscription using promocode
   *
   * @param firebaseId The firebaseId parameter.
   * @param code The code parameter.
   * @return the request
   */
  public RedeemPromoCode redeemPromoCode(String firebaseId, String code) throws java.io.IOException {
    RedeemPromoCode result = new RedeemPromoCode(firebaseId, code);
    initialize(result);
    return result;
  }

  /**
   * Setups a pushId to current user
   *
   * @param firebaseId The firebaseId parameter.
   * @param pushId The pushId parameter.
   * @param locale The locale parameter.
   * @return the request
   */
  public RegisterPushId registerPushId(String firebaseId, String pushId, String locale) throws java.io.IOException {
    RegisterPushId result = new RegisterPushId(firebaseId, pushId, locale);
    initialize(result);
    return result;
  }

  /**
   * Removes a pushId from current user
   *
   * @param firebaseId The firebaseId parameter.
   * @param pushId The pushId parameter.
   * @return the request
   */
  public UnregisterPushId unregisterPushId(String firebaseId, String pushId) throws java.io.IOException {
    UnregisterPushId result = new UnregisterPushId(firebaseId, pushId);
    initialize(result);
    return result;
  }

  /**
   * Returns promocode details
   *
   * @param code The code parameter.
   * @return the request
   */
  public VerifyPromoCode verifyPromoCode(String code) throws java.io.IOException {
    VerifyPromoCode result = new VerifyPromoCode(code);
    initialize(result);
    return result;
  }

  /**
   * Builder for {@link Registration}.
   */
  public static final class Builder extends com.google.api.client.googleapis.services.json.AbstractGoogleJsonClient.Builder {

    /**
     * Returns an instance of a new builder.
     *
     * @param transport HTTP transport, which should normally be:
     *        <ul>
     *        <li>Google App Engine:
     *        {@code com.google.api.client.extensions.appengine.http.UrlFetchTransport}</li>
     *        <li>Android: {@code newCompatibleTransport} from
     *        {@code com.google.api.client.extensions.android.http.AndroidHttp}</li>
     *        <li>Java: {@link com.google.api.client.googleapis.javanet.GoogleNetHttpTransport#newTrustedTransport()}
     *        </li>
     *        </ul>
     * @param jsonFactory JSON factory, which may be:
     *        <ul>
     *        <li>Jackson: {@code com.google.api.client.json.jackson2.JacksonFactory}</li>
     *        <li>Google GSON: {@code com.google.api.client.json.gson.GsonFactory}</li>
     *        <li>Android Honeycomb or higher:
     *        {@code com.google.api.client.extensions.android.json.AndroidJsonFactory}</li>
     *        </ul>
     * @param httpRequestInitializer HTTP request initializer or {@code null} for none
     */
    public Builder(com.google.api.client.http.HttpTransport transport, com.google.api.client.json.JsonFactory jsonFactory,
        com.google.api.client.http.HttpRequestInitializer httpRequestInitializer) {
      // The root URL and service path join into DEFAULT_BASE_URL. Every REST_PATH below resolves
      // against it, so "membership" becomes DEFAULT_BASE_URL + "membership". The final false turns
      // off the legacy data wrapper, so JSON is read and written without an enclosing "data"
      // object.
      super(
          transport,
          jsonFactory,
          DEFAULT_ROOT_URL,
          DEFAULT_SERVICE_PATH,
          httpRequestInitializer,
          false);
    }

    /** Builds a new instance of {@link Registration}. */
    @Override
    public Registration build() {
      // The only public routes to an instance are this method and the public constructor, because
      // the Builder-taking constructor is package-private.
      return new Registration(this);
    }

    /**
     * Each Builder override narrows the return type to Builder, so setter chains reach build()
     * without casts.
     */
    @Override
    public Builder setRootUrl(String rootUrl) {
      return (Builder) super.setRootUrl(rootUrl);
    }

    @Override
    public Builder setServicePath(String servicePath) {
      return (Builder) super.setServicePath(servicePath);
    }

    @Override
    public Builder setHttpRequestInitializer(com.google.api.client.http.HttpRequestInitializer httpRequestInitializer) {
      return (Builder) super.setHttpRequestInitializer(httpRequestInitializer);
    }

    @Override
    public Builder setApplicationName(String applicationName) {
      return (Builder) super.setApplicationName(applicationName);
    }

    @Override
    public Builder setSuppressPatternChecks(boolean suppressPatternChecks) {
      return (Builder) super.setSuppressPatternChecks(suppressPatternChecks);
    }

    @Override
    public Builder setSuppressRequiredParameterChecks(boolean suppressRequiredParameterChecks) {
      return (Builder) super.setSuppressRequiredParameterChecks(suppressRequiredParameterChecks);
    }

    /**
     * In the library this sets both the pattern and the required-parameter switches to the given
     * value. A later call to either of those changes only its own half.
     */
    @Override
    public Builder setSuppressAllChecks(boolean suppressAllChecks) {
      return (Builder) super.setSuppressAllChecks(suppressAllChecks);
    }

    /**
     * Set the {@link RegistrationRequestInitializer}.
     */
    public Builder setRegistrationRequestInitializer(
        RegistrationRequestInitializer registrationRequestInitializer) {
      // Stores into the same slot as setGoogleClientRequestInitializer, so whichever call comes
      // last wins. This method takes only this service's initializer type.
      return (Builder) super.setGoogleClientRequestInitializer(registrationRequestInitializer);
    }

    /**
     * Accepts any GoogleClientRequestInitializer. It is overridden only to return Builder.
     */
    @Override
    public Builder setGoogleClientRequestInitializer(
        com.google.api.client.googleapis.services.GoogleClientRequestInitializer googleClientRequestInitializer) {
      return (Builder) super.setGoogleClientRequestInitializer(googleClientRequestInitializer);
    }
  }

  /**
   * Adds membership subscription for a user
   *
   * Create a request for the method "addSubscription".
   *
   * This request holds the parameters needed by the registration server.  After setting any
   * optional parameters, call the {@link AddSubscription#execute()} method to invoke the remote
   * operation.
   *
   * @param firebaseId The firebaseId parameter.
   * @param interval The interval parameter.
   * @return the request
   */
  public class AddSubscription extends RegistrationRequest<app.caldalia.crm.registration.registration.model.WrappedLong> {

    /**
     * interval is expanded as its decimal text. For example, firebaseId "abc" with interval 30
     * gives "addSubscription/abc/30".
     */
    private static final String REST_PATH = "addSubscription/{firebaseId}/{interval}";

    /**
     * Adds membership subscription for a user
     *
     * Create a request for the method "addSubscription".
     *
     * This request holds the parameters needed by the the registration server.  After setting any
     * optional parameters, call the {@link AddSubscription#execute()} method to invoke the remote
     * operation. <p> {@link
     * AddSubscription#initialize(com.google.api.client.googleapis.services.AbstractGoogleClientRequest)}
     * must be called to initialize this instance immediately after invoking the constructor. </p>
     *
     * @param firebaseId The firebaseId parameter.
     * @param interval The interval parameter.
     */
    protected AddSubscription(String firebaseId, java.lang.Long interval) {
      // POST with null content, so no request body is sent and both values travel only in the
      // path. The response is parsed into WrappedLong.
      super(Registration.this, "POST", REST_PATH, null, app.caldalia.crm.registration.registration.model.WrappedLong.class);
      // Only the constructor rejects null, and checkNotNull throws NullPointerException with this
      // message. The setters below accept any value, including null.
      this.firebaseId = com.google.api.client.util.Preconditions.checkNotNull(firebaseId, "Required parameter firebaseId must be specified.");
      this.interval = com.google.api.client.util.Preconditions.checkNotNull(interval, "Required parameter interval must be specified.");
    }

    /**
     * This override and the setters after it only narrow the return type so calls chain without
     * casts. Their behaviour comes from the superclass.
     */
    @Override
    public AddSubscription setAlt(java.lang.String alt) {
      return (AddSubscription) super.setAlt(alt);
    }

    @Override
    public AddSubscription setFields(java.lang.String fields) {
      return (AddSubscription) super.setFields(fields);
    }

    @Override
    public AddSubscription setKey(java.lang.String key) {
      return (AddSubscription) super.setKey(key);
    }

    @Override
    public AddSubscription setOauthToken(java.lang.String oauthToken) {
      return (AddSubscription) super.setOauthToken(oauthToken);
    }

    @Override
    public AddSubscription setPrettyPrint(java.lang.Boolean prettyPrint) {
      return (AddSubscription) super.setPrettyPrint(prettyPrint);
    }

    @Override
    public AddSubscription setQuotaUser(java.lang.String quotaUser) {
      return (AddSubscription) super.setQuotaUser(quotaUser);
    }

    @Override
    public AddSubscription setUserIp(java.lang.String userIp) {
      return (AddSubscription) super.setUserIp(userIp);
    }

    @com.google.api.client.util.Key
    private String firebaseId;

    /**The firebaseId parameter.
     */
    public String getFirebaseId() {
      return firebaseId;
    }

    /**
     * Returns this so calls chain. There is no null check here, unlike the constructor.
     */
    public AddSubscription setFirebaseId(String firebaseId) {
      this.firebaseId = firebaseId;
      return this;
    }

    /**
     * Same rule as firebaseId: the name must stay "interval" to fill the {interval} placeholder.
     */
    @com.google.api.client.util.Key
    private java.lang.Long interval;

    /**The interval parameter.
     */
    public java.lang.Long getInterval() {
      return interval;
    }

    public AddSubscription setInterval(java.lang.Long interval) {
      this.interval = interval;
      return this;
    }

    @Override
    public AddSubscription set(String parameterName, Object value) {
      return (AddSubscription) super.set(parameterName, value);
    }
  }

  /**
   * Returns firebase token
   *
   * Create a request for the method "getFirebaseToken".
   *
   * This request holds the parameters needed by the registration server.  After setting any
   * optional parameters, call the {@link GetFirebaseToken#execute()} method to invoke the remote
   * operation.
   *
   * @param email The email parameter.
   * @param firebaseId The firebaseId parameter.
   * @return the request
   */
  public class GetFirebaseToken extends RegistrationRequest<app.caldalia.crm.registration.registration.model.WrappedString> {

    /**
     * email and firebaseId become path segments in this order. Swapping the arguments produces a
     * different URL with no error.
     */
    private static final String REST_PATH = "wrappedstring/{email}/{firebaseId}";

    /**
     * Returns firebase token
     *
     * Create a request for the method "getFirebaseToken".
     *
     * This request holds the parameters needed by the the registration server.  After setting any
     * optional parameters, call the {@link GetFirebaseToken#execute()} method to invoke the remote
     * operation. <p> {@link
     * GetFirebaseToken#initialize(com.google.api.client.googleapis.services.AbstractGoogleClientRequest)}
     * must be called to initialize this instance immediately after invoking the constructor. </p>
     *
     * @param email The email parameter.
     * @param firebaseId The firebaseId parameter.
     */
    protected GetFirebaseToken(String email, String firebaseId) {
      // GET with no body. The response is parsed into WrappedString.
      super(Registration.this, "GET", REST_PATH, null, app.caldalia.crm.registration.registration.model.WrappedString.class);
      // Both arguments are required. Either null throws NullPointerException before initialize is
      // reached.
      this.email = com.google.api.client.util.Preconditions.checkNotNull(email, "Required parameter email must be specified.");
      this.firebaseId = com.google.api.client.util.Preconditions.checkNotNull(firebaseId, "Required parameter firebaseId must be specified.");
    }

    /**
     * Only the GET requests override this as public. The POST, PUT and DELETE requests do not
     * override it. A HEAD response carries headers and no body, so no typed result is parsed.
     */
    @Override
    public com.google.api.client.http.HttpResponse executeUsingHead() throws java.io.IOException {
      return super.executeUsingHead();
    }

    /**
     * Builds the HEAD request without sending it, for callers that need to adjust headers or the
     * URL before executing.
     */
    @Override
    public com.google.api.client.http.HttpRequest buildHttpRequestUsingHead() throws java.io.IOException {
      return super.buildHttpRequestUsingHead();
    }

    @Override
    public GetFirebaseToken setAlt(java.lang.String alt) {
      return (GetFirebaseToken) super.setAlt(alt);
    }

    @Override
    public GetFirebaseToken setFields(java.lang.String fields) {
      return (GetFirebaseToken) super.setFields(fields);
    }

    @Override
    public GetFirebaseToken setKey(java.lang.String key) {
      return (GetFirebaseToken) super.setKey(key);
    }

    @Override
    public GetFirebaseToken setOauthToken(java.lang.String oauthToken) {
      return (GetFirebaseToken) super.setOauthToken(oauthToken);
    }

    @Override
    public GetFirebaseToken setPrettyPrint(java.lang.Boolean prettyPrint) {
      return (GetFirebaseToken) super.setPrettyPrint(prettyPrint);
    }

    @Override
    public GetFirebaseToken setQuotaUser(java.lang.String quotaUser) {
      return (GetFirebaseToken) super.setQuotaUser(quotaUser);
    }

    @Override
    public GetFirebaseToken setUserIp(java.lang.String userIp) {
      return (GetFirebaseToken) super.setUserIp(userIp);
    }

    /**
     * The field name must stay "email" to fill the {email} placeholder.
     */
    @com.google.api.client.util.Key
    private String email;

    /**The email parameter.
     */
    public String getEmail() {
      return email;
    }

    public GetFirebaseToken setEmail(String email) {
      this.email = email;
      return this;
    }

    /**
     * The field name must stay "firebaseId" to fill the {firebaseId} placeholder.
     */
    @com.google.api.client.util.Key
    private String firebaseId;

    /**The firebaseId parameter.
     */
    public String getFirebaseId() {
      return firebaseId;
    }

    public GetFirebaseToken setFirebaseId(String firebaseId) {
      this.firebaseId = firebaseId;
      return this;
    }

    @Override
    public GetFirebaseToken set(String parameterName, Object value) {
      return (GetFirebaseToken) super.set(parameterName, value);
    }
  }

  /**
   * Returns premium membership info
   *
   * Create a request for the method "getMembershipEndDate".
   *
   * This request holds the parameters needed by the registration server.  After setting any
   * optional parameters, call the {@link GetMembershipEndDate#execute()} method to invoke the remote
   * operation.
   *
   * @param firebaseId The firebaseId parameter.
   * @return the request
   */
  public class GetMembershipEndDate extends RegistrationRequest<app.caldalia.crm.registration.registration.model.WrappedLong> {

    private static final String REST_PATH = "membership";

    /**
     * Returns premium membership info
     *
     * Create a request for the method "getMembershipEndDate".
     *
     * This request holds the parameters needed by the the registration server.  After setting any
     * optional parameters, call the {@link GetMembershipEndDate#execute()} method to invoke the
     * remote operation. <p> {@link GetMembershipEndDate#initialize(com.google.api.client.googleapis.services.AbstractGoogleClientRequest)}
     * must be called to initialize this instance immediately after invoking the constructor. </p>
     *
     * @param firebaseId The firebaseId parameter.
     */
    protected GetMembershipEndDate(String firebaseId) {
      // GET with no body. Because the path has no placeholder, the query string is the only place
      // firebaseId appears.
      super(Registration.this, "GET", REST_PATH, null, app.caldalia.crm.registration.registration.model.WrappedLong.class);
      // Still required, even though it is sent as a query parameter instead of a path segment.
      this.firebaseId = com.google.api.client.util.Preconditions.checkNotNull(firebaseId, "Required parameter firebaseId must be specified.");
    }

    @Override
    public com.google.api.client.http.HttpResponse executeUsingHead() throws java.io.IOException {
      return super.executeUsingHead();
    }

    @Override
    public com.google.api.client.http.HttpRequest buildHttpRequestUsingHead() throws java.io.IOException {
      return super.buildHttpRequestUsingHead();
    }

    @Override
    public GetMembershipEndDate setAlt(java.lang.String alt) {
      return (GetMembershipEndDate) super.setAlt(alt);
    }

    @Override
    public GetMembershipEndDate setFields(java.lang.String fields) {
      return (GetMembershipEndDate) super.setFields(fields);
    }

    @Override
    public GetMembershipEndDate setKey(java.lang.String key) {
      return (GetMembershipEndDate) super.setKey(key);
    }

    @Override
    public GetMembershipEndDate setOauthToken(java.lang.String oauthToken) {
      return (GetMembershipEndDate) super.setOauthToken(oauthToken);
    }

    @Override
    public GetMembershipEndDate setPrettyPrint(java.lang.Boolean prettyPrint) {
      return (GetMembershipEndDate) super.setPrettyPrint(prettyPrint);
    }

    @Override
    public GetMembershipEndDate setQuotaUser(java.lang.String quotaUser) {
      return (GetMembershipEndDate) super.setQuotaUser(quotaUser);
    }

    @Override
    public GetMembershipEndDate setUserIp(java.lang.String userIp) {
      return (GetMembershipEndDate) super.setUserIp(userIp);
    }

    /**
     * The name of this field is the query key the server receives.
     */
    @com.google.api.client.util.Key
    private String firebaseId;

    /**The firebaseId parameter.
     */
    public String getFirebaseId() {
      return firebaseId;
    }

    public GetMembershipEndDate setFirebaseId(String firebaseId) {
      this.firebaseId = firebaseId;
      return this;
    }

    @Override
    public GetMembershipEndDate set(String parameterName, Object value) {
      return (GetMembershipEndDate) super.set(parameterName, value);
    }
  }

  /**
   * Returns registered push ids
   *
   * Create a request for the method "getPushIds".
   *
   * This request holds the parameters needed by the registration server.  After setting any
   * optional parameters, call the {@link GetPushIds#execute()} method to invoke the remote
   * operation.
   *
   * @param firebaseId The firebaseId parameter.
   * @return the request
   */
  public class GetPushIds extends RegistrationRequest<app.caldalia.crm.registration.registration.model.PushIdCollection> {

    /**
     * firebaseId fills the single path segment. The result is a PushIdCollection.
     */
    private static final String REST_PATH = "pushidcollection/{firebaseId}";

    /**
     * Returns registered push ids
     *
     * Create a request for the method "getPushIds".
     *
     * This request holds the parameters needed by the the registration server.  After setting any
     * optional parameters, call the {@link GetPushIds#execute()} method to invoke the remote
     * operation. <p> {@link GetPushIds#initialize(com.google.api.client.googleapis.services.AbstractGoogleClientRequest)}
     * must be called to initialize this instance immediately after invoking the constructor. </p>
     *
     * @param firebaseId The firebaseId parameter.
     */
    protected GetPushIds(String firebaseId) {
      // GET with no body.
      super(Registration.this, "GET", REST_PATH, null, app.caldalia.crm.registration.registration.model.PushIdCollection.class);
      this.firebaseId = com.google.api.client.util.Preconditions.checkNotNull(firebaseId, "Required parameter firebaseId must be specified.");
    }

    @Override
    public com.google.api.client.http.HttpResponse executeUsingHead() throws java.io.IOException {
      return super.executeUsingHead();
    }

    @Override
    public com.google.api.client.http.HttpRequest buildHttpRequestUsingHead() throws java.io.IOException {
      return super.buildHttpRequestUsingHead();
    }

    @Override
    public GetPushIds setAlt(java.lang.String alt) {
      return (GetPushIds) super.setAlt(alt);
    }

    @Override
    public GetPushIds setFields(java.lang.String fields) {
      return (GetPushIds) super.setFields(fields);
    }

    @Override
    public GetPushIds setKey(java.lang.String key) {
      return (GetPushIds) super.setKey(key);
    }

    @Override
    public GetPushIds setOauthToken(java.lang.String oauthToken) {
      return (GetPushIds) super.setOauthToken(oauthToken);
    }

    @Override
    public GetPushIds setPrettyPrint(java.lang.Boolean prettyPrint) {
      return (GetPushIds) super.setPrettyPrint(prettyPrint);
    }

    @Override
    public GetPushIds setQuotaUser(java.lang.String quotaUser) {
      return (GetPushIds) super.setQuotaUser(quotaUser);
    }

    @Override
    public GetPushIds setUserIp(java.lang.String userIp) {
      return (GetPushIds) super.setUserIp(userIp);
    }

    /**
     * The field name must stay "firebaseId" to fill the path placeholder.
     */
    @com.google.api.client.util.Key
    private String firebaseId;

    /**The firebaseId parameter.
     */
    public String getFirebaseId() {
      return firebaseId;
    }

    public GetPushIds setFirebaseId(String firebaseId) {
      this.firebaseId = firebaseId;
      return this;
    }

    @Override
    public GetPushIds set(String parameterName, Object value) {
      return (GetPushIds) super.set(parameterName, value);
    }
  }

  /**
   * Returns trial expiredDate
   *
   * Create a request for the method "getTrialEndDate".
   *
   * This request holds the parameters needed by the registration server.  After setting any
   * optional parameters, call the {@link GetTrialEndDate#execute()} method to invoke the remote
   * operation.
   *
   * @param firebaseId The firebaseId parameter.
   * @return the request
   */
  public class GetTrialEndDate extends RegistrationRequest<app.caldalia.crm.registration.registration.model.WrappedLong> {

    /**
     * Same return type as GetMembershipEndDate, but here firebaseId goes in the path, not the
     * query string.
     */
    private static final String REST_PATH = "wrappedlong/{firebaseId}";

    /**
     * Returns trial expiredDate
     *
     * Create a request for the method "getTrialEndDate".
     *
     * This request holds the parameters needed by the the registration server.  After setting any
     * optional parameters, call the {@link GetTrialEndDate#execute()} method to invoke the remote
     * operation. <p> {@link GetTrialEndDate#initialize(com.google.api.client.googleapis.services.AbstractGoogleClientRequest)}
     * must be called to initialize this instance immediately after invoking the constructor. </p>
     *
     * @param firebaseId The firebaseId parameter.
     */
    protected GetTrialEndDate(String firebaseId) {
      // GET with no body. The response is parsed into WrappedLong.
      super(Registration.this, "GET", REST_PATH, null, app.caldalia.crm.registration.registration.model.WrappedLong.class);
      this.firebaseId = com.google.api.client.util.Preconditions.checkNotNull(firebaseId, "Required parameter firebaseId must be specified.");
    }

    @Override
    public com.google.api.client.http.HttpResponse executeUsingHead() throws java.io.IOException {
      return super.executeUsingHead();
    }

    @Override
    public com.google.api.client.http.HttpRequest buildHttpRequestUsingHead() throws java.io.IOException {
      return super.buildHttpRequestUsingHead();
    }

    @Override
    public GetTrialEndDate setAlt(java.lang.String alt) {
      return (GetTrialEndDate) super.setAlt(alt);
    }

    @Override
    public GetTrialEndDate setFields(java.lang.String fields) {
      return (GetTrialEndDate) super.setFields(fields);
    }

    @Override
    public GetTrialEndDate setKey(java.lang.String key) {
      return (GetTrialEndDate) super.setKey(key);
    }

    @Override
    public GetTrialEndDate setOauthToken(java.lang.String oauthToken) {
      return (GetTrialEndDate) super.setOauthToken(oauthToken);
    }

    @Override
    public GetTrialEndDate setPrettyPrint(java.lang.Boolean prettyPrint) {
      return (GetTrialEndDate) super.setPrettyPrint(prettyPrint);
    }

    @Override
    public GetTrialEndDate setQuotaUser(java.lang.String quotaUser) {
      return (GetTrialEndDate) super.setQuotaUser(quotaUser);
    }

    @Override
    public GetTrialEndDate setUserIp(java.lang.String userIp) {
      return (GetTrialEndDate) super.setUserIp(userIp);
    }

    /**
     * The field name must stay "firebaseId" to fill the path placeholder.
     */
    @com.google.api.client.util.Key
    private String firebaseId;

    /**The firebaseId parameter.
     */
    public String getFirebaseId() {
      return firebaseId;
    }

    public GetTrialEndDate setFirebaseId(String firebaseId) {
      this.firebaseId = firebaseId;
      return this;
    }

    @Override
    public GetTrialEndDate set(String parameterName, Object value) {
      return (GetTrialEndDate) super.set(parameterName, value);
    }
  }

  /**
   * Returns user profile
   *
   * Create a request for the method "getUser".
   *
   * This request holds the parameters needed by the registration server.  After setting any
   * optional parameters, call the {@link GetUser#execute()} method to invoke the remote operation.
   *
   * @param email The email parameter.
   * @return the request
   */
  public class GetUser extends RegistrationRequest<app.caldalia.crm.registration.registration.model.UserProfile> {

    /**
     * email fills the single path segment. GetFirebaseToken uses the same value under a different
     * path.
     */
    private static final String REST_PATH = "userprofile/{email}";

    /**
     * Returns user profile
     *
     * Create a request for the method "getUser".
     *
     * This request holds the parameters needed by the the registration server.  After setting any
     * optional parameters, call the {@link GetUser#execute()} method to invoke the remote operation.
     * <p> {@link GetUser#initialize(com.google.api.client.googleapis.services.AbstractGoogleClientRequest)}
     * must be called to initialize this instance immediately after invoking the constructor. </p>
     *
     * @param email The email parameter.
     */
    protected GetUser(String email) {
      // GET with no body. The response is parsed into UserProfile.
      super(Registration.this, "GET", REST_PATH, null, app.caldalia.crm.registration.registration.model.UserProfile.class);
      this.email = com.google.api.client.util.Preconditions.checkNotNull(email, "Required parameter email must be specified.");
    }

    @Override
    public com.google.api.client.http.HttpResponse executeUsingHead() throws java.io.IOException {
      return super.executeUsingHead();
    }

    @Override
    public com.google.api.client.http.HttpRequest buildHttpRequestUsingHead() throws java.io.IOException {
      return super.buildHttpRequestUsingHead();
    }

    @Override
    public GetUser setAlt(java.lang.String alt) {
      return (GetUser) super.setAlt(alt);
    }

    @Override
    public GetUser setFields(java.lang.String fields) {
      return (GetUser) super.setFields(fields);
    }

    @Override
    public GetUser setKey(java.lang.String key) {
      return (GetUser) super.setKey(key);
    }

    @Override
    public GetUser setOauthToken(java.lang.String oauthToken) {
      return (GetUser) super.setOauthToken(oauthToken);
    }

    @Override
    public GetUser setPrettyPrint(java.lang.Boolean prettyPrint) {
      return (GetUser) super.setPrettyPrint(prettyPrint);
    }

    @Override
    public GetUser setQuotaUser(java.lang.String quotaUser) {
      return (GetUser) super.setQuotaUser(quotaUser);
    }

    @Override
    public GetUser setUserIp(java.lang.String userIp) {
      return (GetUser) super.setUserIp(userIp);
    }

    /**
     * The field name must stay "email" to fill the path placeholder.
     */
    @com.google.api.client.util.Key
    private String email;

    /**The email parameter.
     */
    public String getEmail() {
      return email;
    }

    public GetUser setEmail(String email) {
      this.email = email;
      return this;
    }

    @Override
    public GetUser set(String parameterName, Object value) {
      return (GetUser) super.set(parameterName, value);
    }
  }

  /**
   * Adds membership subscription using promocode
   *
   * Create a request for the method "redeemPromoCode".
   *
   * This request holds the parameters needed by the registration server.  After setting any
   * optional parameters, call the {@link RedeemPromoCode#execute()} method to invoke the remote
   * operation.
   *
   * @param firebaseId The firebaseId parameter.
   * @param code The code parameter.
   * @return the request
   */
  public class RedeemPromoCode extends RegistrationRequest<app.caldalia.crm.registration.registration.model.UserProfile> {

    /**
     * firebaseId comes first and code second. Both are path segments.
     */
    private static final String REST_PATH = "redeemPromoCode/{firebaseId}/{code}";

    /**
     * Adds membership subscription using promocode
     *
     * Create a request for the method "redeemPromoCode".
     *
     * This request holds the parameters needed by the the registration server.  After setting any
     * optional parameters, call the {@link RedeemPromoCode#execute()} method to invoke the remote
     * operation. <p> {@link
     * RedeemPromoCode#initialize(com.google.api.client.googleapis.services.AbstractGoogleClientRequest)}
     * must be called to initialize this instance immediately after invoking the constructor. </p>
     *
     * @param firebaseId The firebaseId parameter.
     * @param code The code parameter.
     */
    protected RedeemPromoCode(String firebaseId, String code) {
      // PUT with null content, so no body is sent. The response is a UserProfile, not a PromoCode.
      super(Registration.this, "PUT", REST_PATH, null, app.caldalia.crm.registration.registration.model.UserProfile.class);
      // Both values are required. The first null found throws NullPointerException.
      this.firebaseId = com.google.api.client.util.Preconditions.checkNotNull(firebaseId, "Required parameter firebaseId must be specified.");
      this.code = com.google.api.client.util.Preconditions.checkNotNull(code, "Required parameter code must be specified.");
    }

    @Override
    public RedeemPromoCode setAlt(java.lang.String alt) {
      return (RedeemPromoCode) super.setAlt(alt);
    }

    @Override
    public RedeemPromoCode setFields(java.lang.String fields) {
      return (RedeemPromoCode) super.setFields(fields);
    }

    @Override
    public RedeemPromoCode setKey(java.lang.String key) {
      return (RedeemPromoCode) super.setKey(key);
    }

    @Override
    public RedeemPromoCode setOauthToken(java.lang.String oauthToken) {
      return (RedeemPromoCode) super.setOauthToken(oauthToken);
    }

    @Override
    public RedeemPromoCode setPrettyPrint(java.lang.Boolean prettyPrint) {
      return (RedeemPromoCode) super.setPrettyPrint(prettyPrint);
    }

    @Override
    public RedeemPromoCode setQuotaUser(java.lang.String quotaUser) {
      return (RedeemPromoCode) super.setQuotaUser(quotaUser);
    }

    @Override
    public RedeemPromoCode setUserIp(java.lang.String userIp) {
      return (RedeemPromoCode) super.setUserIp(userIp);
    }

    /**
     * The field name must match the {firebaseId} placeholder.
     */
    @com.google.api.client.util.Key
    private String firebaseId;

    /**The firebaseId parameter.
     */
    public String getFirebaseId() {
      return firebaseId;
    }

    public RedeemPromoCode setFirebaseId(String firebaseId) {
      this.firebaseId = firebaseId;
      return this;
    }

    /**
     * The field name must match the {code} placeholder.
     */
    @com.google.api.client.util.Key
    private String code;

    /**The code parameter.
     */
    public String getCode() {
      return code;
    }

    public RedeemPromoCode setCode(String code) {
      this.code = code;
      return this;
    }

    @Override
    public RedeemPromoCode set(String parameterName, Object value) {
      return (RedeemPromoCode) super.set(parameterName, value);
    }
  }

  /**
   * Setups a pushId to current user
   *
   * Create a request for the method "registerPushId".
   *
   * This request holds the parameters needed by the registration server.  After setting any
   * optional parameters, call the {@link RegisterPushId#execute()} method to invoke the remote
   * operation.
   *
   * @param firebaseId The firebaseId parameter.
   * @param pushId The pushId parameter.
   * @param locale The locale parameter.
   * @return the request
   */
  public class RegisterPushId extends RegistrationRequest<app.caldalia.crm.registration.registration.model.WrappedBoolean> {

    /**
     * Three path segments in fixed order. locale is required and sits in the path, not the query
     * string.
     */
    private static final String REST_PATH = "registerPushId/{firebaseId}/{pushId}/{locale}";

    /**
     * Setups a pushId to current user
     *
     * Create a request for the method "registerPushId".
     *
     * This request holds the parameters needed by the the registration server.  After setting any
     * optional parameters, call the {@link RegisterPushId#execute()} method to invoke the remote
     * operation. <p> {@link
     * RegisterPushId#initialize(com.google.api.client.googleapis.services.AbstractGoogleClientRequest)}
     * must be called to initialize this instance immediately after invoking the constructor. </p>
     *
     * @param firebaseId The firebaseId parameter.
     * @param pushId The pushId parameter.
     * @param locale The locale parameter.
     */
    protected RegisterPushId(String firebaseId, String pushId, String locale) {
      // PUT with null content, so no body is sent. The response is parsed into WrappedBoolean.
      super(Registration.this, "PUT", REST_PATH, null, app.caldalia.crm.registration.registration.model.WrappedBoolean.class);
      // All three values are required and are checked in argument order.
      this.firebaseId = com.google.api.client.util.Preconditions.checkNotNull(firebaseId, "Required parameter firebaseId must be specified.");
      this.pushId = com.google.api.client.util.Preconditions.checkNotNull(pushId, "Required parameter pushId must be specified.");
      this.locale = com.google.api.client.util.Preconditions.checkNotNull(locale, "Required parameter locale must be specified.");
    }

    @Override
    public RegisterPushId setAlt(java.lang.String alt) {
      return (RegisterPushId) super.setAlt(alt);
    }

    @Override
    public RegisterPushId setFields(java.lang.String fields) {
      return (RegisterPushId) super.setFields(fields);
    }

    @Override
    public RegisterPushId setKey(java.lang.String key) {
      return (RegisterPushId) super.setKey(key);
    }

    @Override
    public RegisterPushId setOauthToken(java.lang.String oauthToken) {
      return (RegisterPushId) super.setOauthToken(oauthToken);
    }

    @Override
    public RegisterPushId setPrettyPrint(java.lang.Boolean prettyPrint) {
      return (RegisterPushId) super.setPrettyPrint(prettyPrint);
    }

    @Override
    public RegisterPushId setQuotaUser(java.lang.String quotaUser) {
      return (RegisterPushId) super.setQuotaUser(quotaUser);
    }

    @Override
    public RegisterPushId setUserIp(java.lang.String userIp) {
      return (RegisterPushId) super.setUserIp(userIp);
    }

    @com.google.api.client.util.Key
    private String firebaseId;

    /**The firebaseId parameter.
     */
    public String getFirebaseId() {
      return firebaseId;
    }

    public RegisterPushId setFirebaseId(String firebaseId) {
      this.firebaseId = firebaseId;
      return this;
    }

    /**
     * The field name must stay "pushId" to fill the {pushId} placeholder.
     */
    @com.google.api.client.util.Key
    private String pushId;

    /**The pushId parameter.
     */
    public String getPushId() {
      return pushId;
    }

    public RegisterPushId setPushId(String pushId) {
      this.pushId = pushId;
      return this;
    }

    /**
     * The field name must stay "locale" to fill the {locale} placeholder.
     */
    @com.google.api.client.util.Key
    private String locale;

    /**The locale parameter.
     */
    public String getLocale() {
      return locale;
    }

    public RegisterPushId setLocale(String locale) {
      this.locale = locale;
      return this;
    }

    @Override
    public RegisterPushId set(String parameterName, Object value) {
      return (RegisterPushId) super.set(parameterName, value);
    }
  }

  /**
   * Removes a pushId from current user
   *
   * Create a request for the method "unregisterPushId".
   *
   * This request holds the parameters needed by the registration server.  After setting any
   * optional parameters, call the {@link UnregisterPushId#execute()} method to invoke the remote
   * operation.
   *
   * @param firebaseId The firebaseId parameter.
   * @param pushId The pushId parameter.
   * @return the request
   */
  public class UnregisterPushId extends RegistrationRequest<app.caldalia.crm.registration.registration.model.WrappedBoolean> {

    /**
     * Mirrors RegisterPushId's path without the locale segment.
     */
    private static final String REST_PATH = "unregisterPushId/{firebaseId}/{pushId}";

    /**
     * Removes a pushId from current user
     *
     * Create a request for the method "unregisterPushId".
     *
     * This request holds the parameters needed by the the registration server.  After setting any
     * optional parameters, call the {@link UnregisterPushId#execute()} method to invoke the remote
     * operation. <p> {@link
     * UnregisterPushId#initialize(com.google.api.client.googleapis.services.AbstractGoogleClientRequest)}
     * must be called to initialize this instance immediately after invoking the constructor. </p>
     *
     * @param firebaseId The firebaseId parameter.
     * @param pushId The pushId parameter.
     */
    protected UnregisterPushId(String firebaseId, String pushId) {
      // DELETE with null content. The path alone names the pushId to remove. The response is
      // parsed into WrappedBoolean.
      super(Registration.this, "DELETE", REST_PATH, null, app.caldalia.crm.registration.registration.model.WrappedBoolean.class);
      // Both values are required and are checked in argument order.
      this.firebaseId = com.google.api.client.util.Preconditions.checkNotNull(firebaseId, "Required parameter firebaseId must be specified.");
      this.pushId = com.google.api.client.util.Preconditions.checkNotNull(pushId, "Required parameter pushId must be specified.");
    }

    @Override
    public UnregisterPushId setAlt(java.lang.String alt) {
      return (UnregisterPushId) super.setAlt(alt);
    }

    @Override
    public UnregisterPushId setFields(java.lang.String fields) {
      return (UnregisterPushId) super.setFields(fields);
    }

    @Override
    public UnregisterPushId setKey(java.lang.String key) {
      return (UnregisterPushId) super.setKey(key);
    }

    @Override
    public UnregisterPushId setOauthToken(java.lang.String oauthToken) {
      return (UnregisterPushId) super.setOauthToken(oauthToken);
    }

    @Override
    public UnregisterPushId setPrettyPrint(java.lang.Boolean prettyPrint) {
      return (UnregisterPushId) super.setPrettyPrint(prettyPrint);
    }

    @Override
    public UnregisterPushId setQuotaUser(java.lang.String quotaUser) {
      return (UnregisterPushId) super.setQuotaUser(quotaUser);
    }

    @Override
    public UnregisterPushId setUserIp(java.lang.String userIp) {
      return (UnregisterPushId) super.setUserIp(userIp);
    }

    @com.google.api.client.util.Key
    private String firebaseId;

    /**The firebaseId parameter.
     */
    public String getFirebaseId() {
      return firebaseId;
    }

    public UnregisterPushId setFirebaseId(String firebaseId) {
      this.firebaseId = firebaseId;
      return this;
    }

    /**
     * The field name must stay "pushId" to fill the path placeholder.
     */
    @com.google.api.client.util.Key
    private String pushId;

    /**The pushId parameter.
     */
    public String getPushId() {
      return pushId;
    }

    public UnregisterPushId setPushId(String pushId) {
      this.pushId = pushId;
      return this;
    }

    @Override
    public UnregisterPushId set(String parameterName, Object value) {
      return (UnregisterPushId) super.set(parameterName, value);
    }
  }

  /**
   * Returns promocode details
   *
   * Create a request for the method "verifyPromoCode".
   *
   * This request holds the parameters needed by the registration server.  After setting any
   * optional parameters, call the {@link VerifyPromoCode#execute()} method to invoke the remote
   * operation.
   *
   * @param code The code parameter.
   * @return the request
   */
  public class VerifyPromoCode extends RegistrationRequest<app.caldalia.crm.registration.registration.model.PromoCode> {

    /**
     * code fills the single path segment. The result is a PromoCode.
     */
    private static final String REST_PATH = "verifyPromoCode/{code}";

    /**
     * Returns promocode details
     *
     * Create a request for the method "verifyPromoCode".
     *
     * This request holds the parameters needed by the the registration server.  After setting any
     * optional parameters, call the {@link VerifyPromoCode#execute()} method to invoke the remote
     * operation. <p> {@link
     * VerifyPromoCode#initialize(com.google.api.client.googleapis.services.AbstractGoogleClientRequest)}
     * must be called to initialize this instance immediately after invoking the constructor. </p>
     *
     * @param code The code parameter.
     */
    protected VerifyPromoCode(String code) {
      // GET with no body, which is why the HEAD methods below are exposed.
      super(Registration.this, "GET", REST_PATH, null, app.caldalia.crm.registration.registration.model.PromoCode.class);
      this.code = com.google.api.client.util.Preconditions.checkNotNull(code, "Required parameter code must be specified.");
    }

    @Override
    public com.google.api.client.http.HttpResponse executeUsingHead() throws java.io.IOException {
      return super.executeUsingHead();
    }

    @Override
    public com.google.api.client.http.HttpRequest buildHttpRequestUsingHead() throws java.io.IOException {
      return super.buildHttpRequestUsingHead();
    }

    @Override
    public VerifyPromoCode setAlt(java.lang.String alt) {
      return (VerifyPromoCode) super.setAlt(alt);
    }

    @Override
    public VerifyPromoCode setFields(java.lang.String fields) {
      return (VerifyPromoCode) super.setFields(fields);
    }

    @Override
    public VerifyPromoCode setKey(java.lang.String key) {
      return (VerifyPromoCode) super.setKey(key);
    }

    @Override
    public VerifyPromoCode setOauthToken(java.lang.String oauthToken) {
      return (VerifyPromoCode) super.setOauthToken(oauthToken);
    }

    @Override
    public VerifyPromoCode setPrettyPrint(java.lang.Boolean prettyPrint) {
      return (VerifyPromoCode) super.setPrettyPrint(prettyPrint);
    }

    @Override
    public VerifyPromoCode setQuotaUser(java.lang.String quotaUser) {
      return (VerifyPromoCode) super.setQuotaUser(quotaUser);
    }

    @Override
    public VerifyPromoCode setUserIp(java.lang.String userIp) {
      return (VerifyPromoCode) super.setUserIp(userIp);
    }

    /**
     * The field name must stay "code" to fill the {code} placeholder.
     */
    @com.google.api.client.util.Key
    private String code;

    /**The code parameter.
     */
    public String getCode() {
      return code;
    }

    public VerifyPromoCode setCode(String code) {
      this.code = code;
      return this;
    }

    /**
     * A name matching "code" replaces the field and skips the constructor's null check. Other
     * names become query parameters.
     */
    @Override
    public VerifyPromoCode set(String parameterName, Object value) {
      return (VerifyPromoCode) super.set(parameterName, value);
    }
  }

}
