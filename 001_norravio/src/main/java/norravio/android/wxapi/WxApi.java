/*
 * Holds one IWXAPI handle, created lazily on the first getInstance call with the AppSession
 * context. shareMiniProgram copies its arguments into a WXMiniProgramObject and wraps that in a
 * WXMediaMessage carrying the title, description and thumbnail bytes. It then sends the message as
 * a SendMessageToWX request to a chat and returns whatever sendReq reports.
 */
package norravio.android.wxapi;

import android.content.Context;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import norravio.android.AppSession;

/**
 * Shares WeChat mini programs (the inbox web app's collections) through the WeChat SDK.
 */
public final class WxApi {
    private static WxApi instance;
    private final IWXAPI api;

    private WxApi(Context context) {
        api = WXAPIFactory.createWXAPI(context, WxStrings.decodeString(""), true);
    }

    /**
     * Synchronized so that threads racing on first use still create only one instance and one
     * IWXAPI.
     */
    public static synchronized WxApi getInstance() {
        if (instance == null) {
            instance = new WxApi(AppSession.getContext());
        }
        return instance;
    }

    public boolean isWxAppInstalled() {
        return api.isWXAppInstalled();
    }

    /** Sends the mini program card to a WeChat chat; programType 0 is the released program. */
    public boolean shareMiniProgram(String title, String description, byte[] thumb, String webpageUrl,
                                    String userName, String path, boolean withShareTicket, int programType) {
        WXMiniProgramObject program = new WXMiniProgramObject();
        program.webpageUrl = webpageUrl;
        program.userName = userName;
        program.path = path;
        program.withShareTicket = withShareTicket;
        program.miniprogramType = programType;

        WXMediaMessage message = new WXMediaMessage(program);
        message.title = title;
        message.description = description;
        message.thumbData = thumb;

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The tag is "miniProgram" followed by the current milliseconds, so requests made in
        // different milliseconds carry distinct transactions.
        req.transaction = "miniProgram" + System.currentTimeMillis();
        req.message = message;
        // WXSceneSession targets a single chat rather than the timeline or favorites.
        req.scene = SendMessageToWX.Req.WXSceneSession;
        return api.sendReq(req);
    }
}
