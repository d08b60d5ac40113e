/*
 * Holds the service's error code strings as public constants, each the text form of one failure
 * kind such as authentication, quota, team, sandbox or two-factor errors, plus a host name and the
 * https scheme. UploadProgressHandler uses ERR_SERVICE_UNAVAILABLE as the code of the
 * RequestException it throws when an upload is cancelled. The static decode method stands apart
 * from the constants: it XORs each character of its argument with one of two fixed keys,
 * alternating from the last character backwards.
 */
package norravio.android.v2.constants;

public class ServiceErrorCodes {

  /**
   * Unknown internal error.
   */
  public static final String ERR_INTERNAL_ERROR = "InternalError";

  public static final String ERR_ILLEGAL_ARGUMENT = "IllegalArgument";

  /**
   * General authentication failure.
   */
  public static final String ERR_AUTHENTICATION_FAILED = "AuthenticationFailed";

  /**
   * This is returned when some objects cannot be found.
   */
  public static final String ERR_OBJECT_NOT_FOUND = "ObjectNotFound";

  /**
   * The value spells "UnAvailable" with a capital A, unlike the constant name, so anything
   * comparing codes should use this constant rather than retype the text.
   */
  public static final String ERR_SERVICE_UNAVAILABLE = "ServiceUnAvailable";

  /**
   * Account is not in valid state.
   */
  public static final String ERR_INVALID_ACCOUNT_STATE = "InvalidAccountState";

  public static final String ERR_CONCURRENT_UPDATE = "ConcurrentUpdate";

  public static final String ERR_TOO_MANY_OBJECTS = "TooManyObjects";

  /**
   * Account has expired.
   */
  public static final String ERR_ACCOUNT_EXPIRED = "AccountExpired";

  public static final String ERR_SANDBOX_NOT_FOUND = "SandboxNotFound";

  /**
   * Too big size for request entity.
   */
  public static final String ERR_TOO_BIG_ENTITY = "TooBigEntity";

  /**
   * wrong range query.
   */
  public static final String ERR_RANGE_NOT_SATISFIED = "RangeNotSatisfied";

  /**
   * Request is unauthorized.
   */
  public static final String ERR_UNAUTHORIZED = "UnAuthorized";

  public static final String ERR_URI_EXPIRED = "URIExpired";

  public static final String ERR_TRAFFIC_RATE_EXHAUSTED = "TrafficRateExhausted";

  /**
   * Storage space was exceeded.
   */
  public static final String ERR_STORAGE_SPACE_EXHAUSTED = "StorageSpaceExhausted";

  public static final String ERR_REFERRAL_EXHAUSTED = "ReferralExhausted";

  public static final String ERR_OPERATION_NOT_ALLOWED = "OperationNotAllowed";

  public static final String ERR_TOO_MANY_COLLABORATORS = "TooManyCollaborators";

  public static final String ERR_TOO_MANY_TEAM_MEMBERS = "TooManyTeamMembers";

  public static final String ERR_TOO_MANY_GROUPS = "TooManyGroups";

  public static final String ERR_SANDBOX_ACCESS_DENIED = "SandboxAccessDenied";

  public static final String ERR_NEED_SMS_AUTHENTICATION = "NeedSmsAuthentication";

  public static final String ERR_NESTED_GROUP_LOOP = "NestedGroupLoop";

  public static final String ERR_GROUP_SHARING_DENIED = "GroupSharingDenied";

  public static final String ERR_DISABLED_FOR_FREE_USER = "DisabledForFreeUser";

  public static final String ERR_NO_SUCH_USER = "NoSuchUser";

  public static final String ERR_TOO_MANY_BLOCKS = "TooManyBlocks";

  public static final String ERR_INVALID_TEAM_TRIAL = "InvalidTeamTrial";

  public static final String ERR_DUPLICATE_ORDER = "DuplicateOrder";

  public static final String ERR_UNSUPPORTED_ENCODING = "UnsupportedEncoding";

  public static final String ERR_DUPLICATE_NAME = "DuplicateName";

  /**
   * 用户两步验证
   */
  public static final String ERR_NEED_TWO_FACTORS_AUTHENTICATION = "NeedTwoFactorsAuthentication";

  public static final String ERR_BLOCKED_TEMPORARILY = "BlockedTemporarily";

  /**
   * 两步验证密码不匹配
   */
  public static final String ERR_TWO_FACTORS_AUTHENTICATION_FAILED = "TwoFactorsAuthenticationFailed";

  public static final String ERR_NEED_SETUP_TWO_FACTORS_AUTH = "NeedSetupTwoFactorsAuth";

  public static final String ERR_NOT_IN_ACCESSIBLE_NETWORK = "NotInAccessibleNetwork";

  public static final String ERR_DISABLED_BY_TEAM_ADMIN = "DisabledByTeamAdmin";

  public static final String ERR_DISABLED_FOR_PRIVATE_DEPLOYMENT = "DisabledForPrivateDeployment";

  /**
   * 嵌套文件夹层级太多
   */
  public static final String ERR_TOO_MANY_NESTED_LEVEL = "TooManyNestedLevel";

  public static final String ERR_TOO_MANY_EVENTS = "TooManyEvents";

  public static final String ERR_NEED_WECHAT_AUTHENTICATION = "NeedWechatAuthentication";

  public static final String ERR_NO_SUCH_TEAM = "NoSuchTeam";

  public static final String ERR_NO_SUCH_GROUP = "NoSuchGroup";

  public static final String ERR_STORAGE_DOMAIN_NOT_FOUND = "StorageDomainNotFound";

  public static final String ERR_BLOCK_NOT_FOUND = "BlockNotFound";

  public static final String ERR_BLOCK_LIST_NOT_FOUND = "BlockListNotFound";

  public static final String ERR_TOO_MANY_LOGIN_FAILURES = "TooManyLoginFailures";

  public static final String ERR_INTERNAL_SERVICE_DISABLED = "InternalServiceDisabled";

  public static final String ERR_DELTA_OBJECT_NOT_ACCEPTED = "DeltaObjectNotAccepted";

  public static final String ERR_USER_EXISTED = "UserExisted";

  /**
   * Not an error code: a host name and, below, the URL scheme are kept alongside the codes.
   */
  public static final String APP_HOST = "app.cloudfiles.example";
  public static final String SCHEME_HTTPS = "https";

  /**
   * Decodes a string obfuscated with an alternating two-byte XOR key, walking from the end.
   */
  public static String decode(Object encoded) {
    // The cast accepts any Object, so a non-String argument fails with ClassCastException, and
    // null passes the cast but fails with NullPointerException at length().
    String source = (String) encoded;
    int length = source.length();
    char[] chars = new char[length];
    // Walks from the last index down by two, handling the character at index with one key and the
    // character before it with the other.
    int index = length - 1;
    while (index >= 0) {
      char current = source.charAt(index);
      int previous = index - 1;
      // Keys alternate by position counted from the end: for length 4, indexes 3 and 1 are XORed
      // with 0x47 and indexes 2 and 0 with 0x3b; for length 3, indexes 2 and 0 get 0x47 and index
      // 1 gets 0x3b.
      chars[index] = (char) (current ^ 0x47);
      // For an odd length the last step reaches index 0 with no partner, so the loop stops here
      // instead of reading index -1.
      if (previous < 0) {
        break;
      }
      index -= 2;
      chars[previous] = (char) (source.charAt(previous) ^ 0x3b);
    }
    // XOR with the same key undoes itself, so passing the result back through decode restores the
    // input.
    return new String(chars);
  }

}
