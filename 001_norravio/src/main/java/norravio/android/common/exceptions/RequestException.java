/*
 * Unchecked exception for a failed request. It keeps an HTTP status plus an error code, detail
 * message and payload copied from an ErrorDetail. An ErrorDetail is either built with values or
 * filled from JSON text by injectJson. Callers classify the failure with the is* methods. Most
 * compare the stored code to one named code string; a few group several codes or also check the
 * HTTP status.
 */
package norravio.android.common.exceptions;

import norravio.android.common.JSONDeSerializable;
import norravio.android.common.Preconditions2;
import norravio.android.service.StatusCodes;
import norravio.android.utils.DateUtils;
import norravio.android.utils.VersionUtils;
import norravio.android.utils.json.JSONException;
import norravio.android.utils.json.JsonObject2;

public class RequestException extends RuntimeException {
	/**
	 * Holder for the three error fields that implements JSONDeSerializable, so it can be created
	 * empty and filled in later.
	 */
	public static class ErrorDetail implements JSONDeSerializable {

		/**
		 * Leaves all three fields null until injectJson runs. The grouped checks on
		 * RequestException need the code set.
		 */
		public ErrorDetail() {
			super();
		}

		/**
		 * Error code and detail message are required and checked for null; payload may be null.
		 */
		public ErrorDetail(String errorCode, String detailMsg, String payload) {
			super();
			Preconditions2.checkNotNull(errorCode);
			Preconditions2.checkNotNull(detailMsg);

			this.errorCode_ = errorCode;
			this.detailMsg_ = detailMsg;
			this.payload_ = payload;
		}

		private String errorCode_;
		private String detailMsg_;
		private String payload_;

		public String getErrorCode() {
			return this.errorCode_;
		}

		public String getDetailMsg() {
			return this.detailMsg_;
		}

		public String getPayload() {
			return this.payload_;
		}

		@Override
		public void injectJson(String json) throws JSONException {
			JsonObject2 jsonObject = new JsonObject2(json);
			this.errorCode_ = jsonObject.getString(DateUtils.unscramble(""));
			this.detailMsg_ = jsonObject
					.getString(VersionUtils.decode(""));
			this.payload_ = jsonObject.getString(DateUtils.unscramble(""));
		}
	}

	/**
	 * The is* methods match these codes exactly, and case-sensitively, with String.equals.
	 */
	public static final String ILLEGAL_ARGUMENT = "IllegalArgument";
	public static final String AUTHENTICATION_FAILED = "AuthenticationFailed";
	public static final String UNAHORIZED = "UnAuthorized";
	public static final String ACCOUNT_EXPIRED = "AccountExpired";
	public static final String RANGE_NOT_SATISFIED = "RangeNotSatisfied";

	public static final String INTERNAL_ERROR = "InternalError";

	public static final String CONFLICT_WITH_ANOTHER_ACCOUNT = "ConflictWithAnotherAccount";

	public static final String STORAGE_SPACE_EXHAUSTED = "StorageSpaceExhausted";
	public static final String TOO_MANY_OBJECTS = "TooManyObjects";
	public static final String TOO_MANY_EVENTS = "TooManyEvents";

	public static final String USER_EXISTED = "UserExisted";
	public static final String REFERRAL_EXHAUSTED = "ReferralExhausted";

	public static final String SANDBOX_ACCESS_DENIED = "SandboxAccessDenied";
	public static final String SANDOBX_NOT_FOUND = "SandboxNotFound";
	public static final String OBJECT_NOT_FOUND = "ObjectNotFound";

	public static final String TOO_MANY_BLOCKS = "TooManyBlocks";
	public static final String BLOCKLIST_NOT_FOUND = "BlockListNotFound";
	public static final String BLOCK_NOT_FOUND = "BlockNotFound";
	public static final String TOO_BIG_ENTITY = "TooBigEntity";

	public static final String NO_SUCH_USER = "NoSuchUser";
	public static final String DUPLICATE_NAME = "DuplicateName";
	public static final String CONCURRENT_UPDATE = "ConcurrentUpdate";

	public static final String UNSUPPORTED_ENCODING = "UnsupportedEncoding";

	public static final String SERVICE_UNAVAILABLE = "ServiceUnAvailable";

	public static final String NEED_TWO_FACTORS_AUTHENTICATION = "NeedTwoFactorsAuthentication";

	public static final String NEED_SMS_ACTORS_AUTHENTICATION = "NeedSmsAuthentication";

	public static final String NEED_WECHAT_ACTORS_AUTHENTICATION = "NeedWechatAuthentication";

	public static final String NEED_SETUP_TWO_FACTORS_AUTHENTICATION = "NeedSetupTwoFactorsAuth";

	public static final String TWOFACTOR_AUTH_FAILED = "TwoFactorsAuthenticationFailed";

	public static final String DISABLED_FOR_FREE_USER = "DisabledForFreeUser";

	public static final String DISABLED_BY_TEAM_ADMIN = "DisabledByTeamAdmin";

	public static final String TRAFFIC_RATE_EXHAUSTED = "TrafficRateExhausted";

	public static final String FILE_BEING_LOCKED = "FileBeingLocked";
	public static final String BLOCK_TEMPORARILY = "BlockedTemporarily";

	private static final long serialVersionUID = -1502347370228627142L;
	/**
	 * Final and set once in the constructor, so the exception's data cannot change after creation.
	 */
	private final String errorCode_;
	private final String detailMsg_;
	private final int httpStatus_;
	private final String payload_;

	public RequestException(int httpStatus, ErrorDetail errorDetail) {
		// The detail message is also the exception message, so getMessage and getDetailMsg return
		// the same text. The strings are copied out, so a later injectJson on the same ErrorDetail
		// does not change this exception.
		super(errorDetail.getDetailMsg());
		Preconditions2.checkNotNull(errorDetail);

		this.errorCode_ = errorDetail.getErrorCode();
		this.detailMsg_ = errorDetail.getDetailMsg();
		this.httpStatus_ = httpStatus;
		this.payload_ = errorDetail.getPayload();
	}

	public String getErrorCode() {
		return this.errorCode_;
	}

	public String getDetailMsg() {
		return this.detailMsg_;
	}

	public int getHttpStatus() {
		return this.httpStatus_;
	}

	public String getPayload() {
		return this.payload_;
	}

	public boolean isIllegalArgument() {
		// Putting the constant first makes the check null-tolerant: a null code gives false
		// instead of throwing. Every single-code check below follows this form.
		return ILLEGAL_ARGUMENT.equals(errorCode_);
	}

	public boolean isConcurrentUpdate() {
		return CONCURRENT_UPDATE.equals(errorCode_);
	}

	public boolean isDuplicateName() {
		return DUPLICATE_NAME.equals(errorCode_);
	}

	public boolean isTooManyEvents() {
		return TOO_MANY_EVENTS.equals(errorCode_);
	}

	public boolean isNoSuchUser() {
		return NO_SUCH_USER.equals(errorCode_);
	}

	public boolean isAuthenticationFailed() {
		return AUTHENTICATION_FAILED.equals(errorCode_);
	}

	public boolean isUnAuthorized() {
		return UNAHORIZED.equals(errorCode_);
	}

	public boolean isTwoFactorsAuthenticationFailed() {
		return TWOFACTOR_AUTH_FAILED.equals(errorCode_);
	}

	public boolean isNeedTwoFactorsAuthentication() {
		return NEED_TWO_FACTORS_AUTHENTICATION.equals(errorCode_);
	}

	public boolean isNeedSmsAuthentication() {
		return NEED_SMS_ACTORS_AUTHENTICATION.equals(errorCode_);
	}

	public boolean isNeedWechatAuthentication() {
		return NEED_WECHAT_ACTORS_AUTHENTICATION.equals(errorCode_);
	}

	public boolean isNeedSetupTwoFactorsAuth() {
		return NEED_SETUP_TWO_FACTORS_AUTHENTICATION.equals(errorCode_);
	}

	public boolean isStorageSpaceExhausted() {
		return STORAGE_SPACE_EXHAUSTED.equals(errorCode_);
	}

	public boolean isTrafficRateExhausted() {
		return TRAFFIC_RATE_EXHAUSTED.equals(errorCode_);
	}

	public boolean isReferralExhausted() {
		return REFERRAL_EXHAUSTED.equals(errorCode_);
	}

	public boolean isInternalError() {
		return INTERNAL_ERROR.equals(errorCode_);
	}

	public boolean isTooBigEntity() {
		return TOO_BIG_ENTITY.equals(errorCode_);
	}

	public boolean isTooManyBlocks() {
		return TOO_MANY_BLOCKS.equals(errorCode_);
	}

	public boolean isTooManyObjects() {
		return TOO_MANY_OBJECTS.equals(errorCode_);
	}

	public boolean isBlockNotFound() {
		return BLOCK_NOT_FOUND.equals(errorCode_);
	}

	public boolean isBlockListNotFound() {
		return BLOCKLIST_NOT_FOUND.equals(errorCode_);
	}

	public boolean isObjectNotFound() {
		return OBJECT_NOT_FOUND.equals(errorCode_);
	}

	public boolean isSandboxNotFound() {
		return SANDOBX_NOT_FOUND.equals(errorCode_);
	}

	public boolean isSandboxAccessDenied() {
		return SANDBOX_ACCESS_DENIED.equals(errorCode_);
	}

	public boolean isServiceUnAvailable() {
		return SERVICE_UNAVAILABLE.equals(errorCode_);
	}

	public boolean isUserExisted() {
		return USER_EXISTED.equals(errorCode_);
	}

	public boolean isUnsupportedEncoding() {
		return UNSUPPORTED_ENCODING.equals(errorCode_);
	}

	public boolean isRangeNotSatisfied() {
		return RANGE_NOT_SATISFIED.equals(errorCode_);
	}

	public boolean isAccountExpired() {
		return ACCOUNT_EXPIRED.equals(errorCode_);
	}

	public boolean isDisabledForFreeUser() {
		return DISABLED_FOR_FREE_USER.equals(errorCode_);
	}

	public boolean isDisabledByTeamAdmin() {
		return DISABLED_BY_TEAM_ADMIN.equals(errorCode_);
	}

	public boolean isFileBeingLocked() {
		return FILE_BEING_LOCKED.equals(errorCode_);
	}

	public boolean isBlockedTemporarily() {
		return BLOCK_TEMPORARILY.equals(errorCode_);
	}

	public boolean isConflictWithAnotherAccount() {
		return CONFLICT_WITH_ANOTHER_ACCOUNT.equals(errorCode_);
	}

	public boolean isUnthorized() {
		// True for AuthenticationFailed, NoSuchUser or UnAuthorized. Unlike the single-code
		// checks, it calls equals on errorCode_ itself, so the code must be non-null here.
		return errorCode_
				.equals(AUTHENTICATION_FAILED) || errorCode_.equals(NO_SUCH_USER)
                || errorCode_
                        .equals(UNAHORIZED);
	}

	public boolean isSandboxDenied() {
        // Groups SandboxAccessDenied and SandboxNotFound, with the same need for a non-null code.
        return errorCode_.equals(SANDBOX_ACCESS_DENIED)
                || errorCode_.equals(SANDOBX_NOT_FOUND);
	}

	public boolean isTooBigTransportEntity() {
		// True if the status is 413 or the code is TooBigEntity. For example, status 413 with code
		// InternalError gives true, and so does status 400 with TooBigEntity.
		return (httpStatus_ == 413) || isTooBigEntity();
	}

	@Override public String toString() {
		// Passes the status, error code, message and payload to String.format in that order.
		return String.format(StatusCodes.unscramble(""),
				httpStatus_, errorCode_, getMessage(), payload_);
	}

    /** Hidden-string helper: hands its argument back unchanged. */
    public static String convertText(Object s) {
        return (String) s;
    }
}
