/*
 * Repository for the professional-edition Alipay payment URL: it holds one data source given at
 * creation and forwards getAlipayProfEditionPayUrl to it unchanged, so the result and errors are
 * those of that source.
 */
package norravio.android.v2.data;

import norravio.android.common.Preconditions2;

import rx.Observable;

public class AlipayProEditionPayRepository
    implements AlipayProEditionPayDataSource {

  private AlipayProEditionPayRepository(
      AlipayProEditionPayDataSource alipayProEditionPayLocalDataSource) {
    // The argument goes through Preconditions2.checkNotNull before it is stored, and the
    // constructor is private, so create is the only way in.
    mAlipayProEditionPayRemoteDataSource =
        Preconditions2.checkNotNull(alipayProEditionPayLocalDataSource);
  }

  /**
   * Uses the {@link AlipayProEditionPayDataSource} to create a new instance of
   * {@link AlipayProEditionPayRepository}.
   */
  public static AlipayProEditionPayRepository create(
      AlipayProEditionPayDataSource alipayProEditionPayRemoteDataSource) {
    return new AlipayProEditionPayRepository(
        alipayProEditionPayRemoteDataSource);
  }

  /**
   * 获得专业版支付宝支付请求的url
   *
   * @param productKey 产品的key
   */
  @Override
  public Observable<AlipayProfEditionPayUrl> getAlipayProfEditionPayUrl(
      String productKey) {
    return mAlipayProEditionPayRemoteDataSource.getAlipayProfEditionPayUrl(
        productKey);
  }

  private AlipayProEditionPayDataSource mAlipayProEditionPayRemoteDataSource;
}
