/*
 * Saves every field of a CampaignInfo, including the locally downloaded background path, into the
 * private "Campaign" preferences file, and rebuilds a CampaignInfo from it; clear wipes the file.
 * write and read must use matching key names, or a renamed field reads back as its default. read
 * always returns an object. Missing type and background become empty strings, eventID and
 * sampleRate become -1, and every other text field becomes null.
 */
package norravio.android.wxapi;

import android.content.Context;
import android.content.SharedPreferences;

import norravio.android.common.CampaignInfo;

public class CampaignKeeper {

  private static final String FILE_NAME = "Campaign";

  /**
   * sp写入活动信息
   */
  public static boolean write(Context context, CampaignInfo campaign) {
    SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = sp.edit();
    // In SharedPreferences, putString with a null value removes the key, so a null field here
    // reads back as the default used in read.
    editor.putString("type", campaign.getType());
    editor.putLong("eventID", campaign.getEventID());
    editor.putString("title", campaign.getTitle());
    editor.putString("msgTitle", campaign.getMsgTitle());
    editor.putString("desc", campaign.getDesc());
    editor.putString("url", campaign.getUrl());
    editor.putString("imgw640h960", campaign.getImgw640h960());
    editor.putString("imgw768h1280", campaign.getImgw768h1280());
    editor.putString("imgw1080h1920", campaign.getImgw1080h1920());
    editor.putString("imgw1242h2208", campaign.getImgw1242h2208());
    editor.putString("imgw1536h2048", campaign.getImgw1536h2048());
    editor.putString("imgw2048h1536", campaign.getImgw2048h1536());
    editor.putString("startAt", campaign.getStartAt());
    editor.putString("endAt", campaign.getEndAt());
    editor.putFloat("sampleRate", campaign.getSampleRate());
    // Stored under "background" from getBackgroundImagePath and restored in read through
    // setBackgroundPath; both key names must stay in step.
    editor.putString("background", campaign.getBackgroundImagePath());
    // A synchronous commit; a false result means the campaign was not persisted.
    return editor.commit();
  }

  /**
   * 读取sp活动信息
   */
  public static CampaignInfo read(Context context) {
    SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    CampaignInfo campaign = new CampaignInfo();
    campaign.setType(sp.getString("type", ""));
    // -1 marks that no event was saved.
    campaign.setEventID(sp.getLong("eventID", -1));
    // Unlike type and background, these text fields default to null, so callers such as
    // UserInfoTask can pass null titles on.
    campaign.setTitle(sp.getString("title", null));
    campaign.setMsgTitle(sp.getString("msgTitle", null));
    campaign.setDesc(sp.getString("desc", null));
    campaign.setUrl(sp.getString("url", null));
    campaign.setImgw640h960(sp.getString("imgw640h960", null));
    campaign.setImgw768h1280(sp.getString("imgw768h1280", null));
    campaign.setImgw1080h1920(sp.getString("imgw1080h1920", null));
    campaign.setImgw1242h2208(sp.getString("imgw1242h2208", null));
    campaign.setImgw1536h2048(sp.getString("imgw1536h2048", null));
    campaign.setImgw2048h1536(sp.getString("imgw2048h1536", null));
    campaign.setStartAt(sp.getString("startAt", null));
    campaign.setEndAt(sp.getString("endAt", null));
    campaign.setSampleRate(sp.getFloat("sampleRate", -1));
    // Defaults to empty rather than null because CampaignHelper.getCampaignBackground builds a
    // File from this path, and a null path would throw there.
    campaign.setBackgroundPath(sp.getString("background", ""));
    return campaign;
  }

  /**
   * 清空sp存储的活动信息
   */
  public static boolean clear(Context context) {
    SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    return sp.edit().clear().commit();
  }
}
