/*
 * Declares one Rx call that yields an Alipay payment URL object for a trade number.
 */
package norravio.android.v2.data;

import rx.Observable;

public interface AlipayProEditionPayDataSource {

    Observable<AlipayProfEditionPayUrl> getAlipayProfEditionPayUrl(String tradeNo);
}
