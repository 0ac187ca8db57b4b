/*
 * Shares a web page link to WeChat. share uses the title as both title and description and turns a
 * drawable resource into a 100x100 PNG thumbnail. It wraps the URL in a webpage object and sends
 * the request for the given scene. It reads the shared context and API handle, so
 * TinWXAPIManager.setContext must have run first.
 */
package com.brinovel.wechat;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;

import java.io.ByteArrayOutputStream;

public class TinWeixinShare {

    private static TinWeixinShare single = null;

    public static TinWeixinShare getInstance(){
        if(single == null) {
            //非线程安全
            single = new TinWeixinShare();
        }
        return single;
    }

    public void share(int scene, int logoResourceId, String title, String url) {
        WXMediaMessage msg = new WXMediaMessage();
        msg.title = title;
        msg.description = title;


        Bitmap bmp = BitmapFactory.decodeResource(TinWXAPIManager.sharedContext().getResources() ,logoResourceId);
        // Thumbnail is scaled to 100x100 to keep thumbData small; the full bitmap is recycled
        // straight after, unless it is the thumbnail itself.
        Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 100, 100, true);
        if (thumbBmp != bmp)
            bmp.recycle();
        // Passing true recycles the thumbnail once its bytes are encoded, since nothing else uses
        // it.
        msg.thumbData = bmpToByteArray(thumbBmp, true);

        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        msg.mediaObject = webpage;

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.message = msg;
        req.scene = scene;
        TinWXAPIManager.sharedAPI().sendReq(req);
    }

    /**
     * Encodes the bitmap as PNG at quality 100 into memory and recycles it when asked. The bytes
     * are copied out before the stream closes, and a failure to close is only printed.
     */
    private static byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            bmp.recycle();
        }

        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }
}
