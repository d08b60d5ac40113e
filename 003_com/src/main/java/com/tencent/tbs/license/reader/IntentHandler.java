/*
 * Declares one method that handles an Intent, given a context, a result callback and an extra
 * Bundle.
 */
package com.tencent.tbs.license.reader;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public interface IntentHandler {
	public void handle(Context context, Intent intent, ResultCallback callback, Bundle bundle);
}
