/*
 * Server error-code strings kept as constants so responses can be compared by value, plus host and
 * scheme strings and two string helpers: xorDecode, which reverses an alternating two-key
 * character XOR, and decode, which returns its input as a String.
 */
package norravio.android.v2.constants;

public class ErrorCodes {
    public static final String disabledForPrivateDeployment = "DisabledForPrivateDeployment";
    public static final String tooManyObjects = "TooManyObjects";
    public static final String objectNotFound = "ObjectNotFound";
    public static final String userExisted = "UserExisted";
    public static final String needWechatAuthentication = "NeedWechatAuthentication";
    public static final String sandboxNotFound = "SandboxNotFound";
    public static final String authenticationFailed = "AuthenticationFailed";
    public static final String invalidAccountState = "InvalidAccountState";
    public static final String noSuchTeam = "NoSuchTeam";
    public static final String disabledForFreeUser = "DisabledForFreeUser";
    public static final String blockedTemporarily = "BlockedTemporarily";
    public static final String internalServiceDisabled = "InternalServiceDisabled";
    /**
     * Not an error code: a host name kept here beside the scheme constant further down.
     */
    public static final String host = "app.cloudbox.example";
    public static final String notInAccessibleNetwork = "NotInAccessibleNetwork";
    public static final String tooBigEntity = "TooBigEntity";
    public static final String concurrentUpdate = "ConcurrentUpdate";
    public static final String twoFactorsAuthenticationFailed = "TwoFactorsAuthenticationFailed";
    public static final String tooManyEvents = "TooManyEvents";
    public static final String disabledByTeamAdmin = "DisabledByTeamAdmin";
    public static final String scheme = "https";
    public static final String tooManyBlocks = "TooManyBlocks";
    public static final String duplicateName = "DuplicateName";
    public static final String nestedGroupLoop = "NestedGroupLoop";
    public static final String noSuchGroup = "NoSuchGroup";
    public static final String noSuchUser = "NoSuchUser";
    public static final String operationNotAllowed = "OperationNotAllowed";
    public static final String unAuthorized = "UnAuthorized";
    public static final String needTwoFactorsAuthentication = "NeedTwoFactorsAuthentication";
    public static final String accountExpired = "AccountExpired";
    public static final String storageDomainNotFound = "StorageDomainNotFound";
    public static final String needSetupTwoFactorsAuth = "NeedSetupTwoFactorsAuth";
    public static final String tooManyGroups = "TooManyGroups";
    public static final String tooManyLoginFailures = "TooManyLoginFailures";
    public static final String unsupportedEncoding = "UnsupportedEncoding";
    public static final String needSmsAuthentication = "NeedSmsAuthentication";
    public static final String rangeNotSatisfied = "RangeNotSatisfied";
    /**
     * The constant name and its value differ in case, so compare against the value, which starts
     * with URI in capitals.
     */
    public static final String uriExpired = "URIExpired";
    public static final String tooManyNestedLevel = "TooManyNestedLevel";
    public static final String deltaObjectNotAccepted = "DeltaObjectNotAccepted";
    public static final String blockNotFound = "BlockNotFound";
    public static final String duplicateOrder = "DuplicateOrder";
    public static final String trafficRateExhausted = "TrafficRateExhausted";
    public static final String tooManyCollaborators = "TooManyCollaborators";
    public static final String blockListNotFound = "BlockListNotFound";
    public static final String groupSharingDenied = "GroupSharingDenied";
    public static final String referralExhausted = "ReferralExhausted";
    public static final String illegalArgument = "IllegalArgument";
    public static final String internalError = "InternalError";
    public static final String tooManyTeamMembers = "TooManyTeamMembers";
    public static final String storageSpaceExhausted = "StorageSpaceExhausted";
    /**
     * The value spells UnAvailable with a capital A, matching the code string
     * UploadProgressCallback puts in its 503 error detail.
     */
    public static final String serviceUnavailable = "ServiceUnAvailable";
    public static final String sandboxAccessDenied = "SandboxAccessDenied";

    /**
     * Walks from the last character toward the first, XORing characters alternately with 69 and
     * 92, always starting with 69 on the last index; for three characters, indices 2 and 0 use 69
     * and index 1 uses 92, and for four characters, indices 3 and 1 use 69 and indices 2 and 0 use
     * 92. Because XOR undoes itself, running the output through again restores the input. An empty
     * string returns empty, null throws NullPointerException, and a non-String throws
     * ClassCastException at the cast.
     */
    public static String xorDecode(Object input) {
        String string = (String) input;
        int length;
        char c;
        length = string.length();
        char[] decoded = new char[length];
        // length now holds the highest index, and each pass of the loop consumes two indices.
        length--;
        while (true) {
            if (length < 0) {
                break;
            }
            c = string.charAt(length);
            decoded[length] = (char) (c ^ 69);
            // For odd lengths index 0 takes the first key and the loop ends here; even lengths end
            // at the check above, after the second key has handled index 0.
            if (length <= 0) {
                break;
            }
            length--;
            decoded[length] = (char) (string.charAt(length) ^ 92);
            length--;
        }
        input = new String(decoded);
        return (String) input;
    }

    /** Hidden-string helper: hands its argument back unchanged. */
    public static String decode(Object s) {
        return (String) s;
    }
}
