/*
 * Fetches the pay URL for a paid service plan by passing the request to the given NorravioApi and
 * returning its Observable; instances come only from create.
 */
package norravio.android.v2.data.remote;

import static norravio.android.common.Preconditions2.checkArgument;
import static norravio.android.common.Preconditions2.checkNotNull;

import norravio.android.v2.data.AlipayProEditionPayDataSource;
import norravio.android.v2.data.AlipayProfEditionPayUrl;
import norravio.android.v2.data.remote.api.NorravioApi;

import rx.Observable;

public class AlipayProEditionPayRemoteDataSource implements AlipayProEditionPayDataSource {

  private final NorravioApi mNorravioApi;

  /**
   * <p>
   * Create a instance of AlipayProEditionPayRemoteDataSource.
   * </p>
   * @param norravioApi {@link NorravioApi}
  */
  private AlipayProEditionPayRemoteDataSource(NorravioApi norravioApi) {
    this.mNorravioApi = checkNotNull(norravioApi);
  }

  /**
   * @param norravioApi {@link NorravioApi}
   * @return Instance of {@link AlipayProEditionPayRemoteDataSource}
  */
  public static AlipayProEditionPayRemoteDataSource create(NorravioApi norravioApi) {
    return new AlipayProEditionPayRemoteDataSource(norravioApi);
  }

  @Override
  public Observable<AlipayProfEditionPayUrl> getAlipayProfEditionPayUrl(String servicePlan) {
    checkNotNull(servicePlan);
    // Only the exact strings PAID1 and PAID2 pass; any other plan, including paid1 in lower case,
    // fails before a request is made.
    checkArgument(servicePlan.equals("PAID1") || servicePlan.equals("PAID2"));
    // The values 1 and 12 are the same on every call; only the plan changes.
    return mNorravioApi.getAlipayProfEditionPayUrl(1, 12, servicePlan);
  }
}
