/*
 * Builds repositories and network API clients through static factory methods. Repositories that
 * need the server go through createNorravioApi, which gathers a base URL, an authorization value
 * built from the current AppSession user name, machine name and token, and the HttpConfig language
 * and user-agent values, then hands them to ServiceGenerator. These values are read again on every
 * call, so what is passed reflects the session at that moment.
 */
package norravio.android.v2;

import android.content.Context;

import io.zalmedor.appchooser.util.schedulers.BaseSchedulerProvider;
import io.zalmedor.appchooser.util.schedulers.SchedulerProvider;

import java.net.URI;
import java.net.URISyntaxException;

import norravio.android.AppSession;
import norravio.android.common.Preconditions2;
import norravio.android.v2.data.AlipayProEditionPayDataSource;
import norravio.android.v2.data.AlipayProEditionPayRepository;
import norravio.android.v2.data.CountryCodeRepository;
import norravio.android.v2.data.MediaFilesRepository;
import norravio.android.v2.data.PropertiesRepository;
import norravio.android.v2.data.PubObjectsRepository;
import norravio.android.v2.data.PushRepository;
import norravio.android.v2.data.TeamTrialRepository;
import norravio.android.v2.data.local.CountryCodeLocalDataSource;
import norravio.android.v2.data.local.MediaFilesLocalDataSource;
import norravio.android.v2.data.local.PropertiesLocalDataSource;
import norravio.android.v2.data.remote.AlipayProEditionPayRemoteDataSource;
import norravio.android.v2.data.remote.PubObjectsRemoteDataSource;
import norravio.android.v2.data.remote.api.HttpConfig;
import norravio.android.v2.data.remote.api.NorravioApi;
import norravio.android.v2.data.remote.api.NorravioUploadFileApi;
import norravio.android.v2.data.remote.api.ServiceGenerator;
import norravio.android.work.WorkStringTable;

import okhttp3.HttpUrl;

public class RepositoryProvider {

  public static BaseSchedulerProvider getSchedulerProvider() {
    return SchedulerProvider.getInstance();
  }

  public static CountryCodeRepository getCountryCodeRepository(Context context) {
    return CountryCodeRepository.getInstance(
        CountryCodeLocalDataSource.getInstance(context, getSchedulerProvider()));
  }

  /**
   * Unlike getCountryCodeRepository, which goes through getInstance, this builds a new repository
   * and a new local data source on every call.
   */
  public static MediaFilesRepository createMediaFilesRepository(
      Context context) {
    return new MediaFilesRepository(
        new MediaFilesLocalDataSource(context, getSchedulerProvider()));
  }

  public static AlipayProEditionPayRepository createAlipayProEditionPayRepository() {
    AlipayProEditionPayDataSource alipayProEditionPayDataSource =
        AlipayProEditionPayRemoteDataSource.create(createNorravioApi());
    return AlipayProEditionPayRepository.create(alipayProEditionPayDataSource);
  }

  /**
   * Creates its own NorravioApi and its own PropertiesRepository for the given context, so both
   * dependencies are built fresh on each call.
   */
  public static PubObjectsRepository createPubObjectsRepository(
      Context context) {
    Preconditions2.checkNotNull(context);
    return PubObjectsRepository.create(
        PubObjectsRemoteDataSource.create(createNorravioApi()),
        createPropertiesRepository(context));
  }

  public static PropertiesRepository createPropertiesRepository(
      Context context) {
    Preconditions2.checkNotNull(context);
    return PropertiesRepository.create(PropertiesLocalDataSource.create(context));
  }

  public static PushRepository createPushRepository() {
    return PushRepository.Companion.create(createNorravioApi());
  }

  public static TeamTrialRepository createTeamTrialRepository() {
    return TeamTrialRepository.Companion.create();
  }

  private static String getAuthorization() {
    String SHAID = AppSession.getInstance().getUserName();
    String DEVID = AppSession.getInstance().getMachineName();
    String AUTHID = AppSession.getInstance().getToken();
    return HttpConfig.getAuthorization(SHAID, DEVID, AUTHID);
  }

  public static NorravioApi createNorravioApi() {
    return ServiceGenerator.getNorravioApi(getBaseUrl(), getAuthorization(),
        getAcceptLanguage(), getUserAgent());
  }

  public static NorravioUploadFileApi createNorravioUploadFileApi() {
    return ServiceGenerator.getNorravioUploadFileApi(getBaseUrl(),
        getAuthorization(), getAcceptLanguage(), getUserAgent());
  }

  private static String getAcceptLanguage() {
    return HttpConfig.getAcceptLanguage();
  }

  private static String getUserAgent() {
    return HttpConfig.getUserAgent();
  }

  private static HttpUrl getBaseUrl() {
    URI uri = AppSession.getInstance().getServerUri();
    // With no server URI in the session, falls back to a fixed https host with no path, query or
    // fragment; otherwise the session URI is parsed as it is.
    if (uri == null) {
      try {
        URI result = new URI("https", "files.example",
            null,
            null, null);
        return HttpUrl.parse(result.toString());
      } catch (URISyntaxException e) {
        // The checked URISyntaxException is turned into an unchecked IllegalStateException, so
        // callers of createNorravioApi need not handle it.
        throw new IllegalStateException(
            WorkStringTable.getString(""));
      }
    }
    return HttpUrl.parse(uri.toString());
  }

  public static Boolean alwaysTrue() {
    return true;
  }

  /**
   * Casts its argument to String, then walks from the last character toward the first in pairs,
   * XORing the later character of each pair with 65 and the one before it with 29. For a
   * three-character input, index 2 takes 65, index 1 takes 29 and index 0 takes 65; the break ends
   * the loop when one character is left over.
   */
  public static String decodeXorString(Object o) {
    String s = (String) o;
    int len = s.length();
    char[] data = new char[len];
    int i = len - 1;
    while (i >= 0) {
      int i2;
      char c = s.charAt(i);
      data[i] = (char) (c ^ 65);
      i2 = i - 1;
      if (i2 < 0) {
        break;
      }
      c = s.charAt(i2);
      data[i2] = (char) (c ^ 29);
      i -= 2;
    }
    return new String(data);
  }
}
