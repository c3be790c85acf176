// Stand-in for ShareSDK's one-key share panel (cn.sharesdk.onekeyshare.OnekeyShare): there are no
// share platforms. show() keeps what was shared in the public static last* fields (for tests to
// read) and shows the Toast "分享: <title>".
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.widget.Toast;

public class OnekeyShare {

    public static String lastTitle;
    public static String lastText;
    public static String lastUrl;
    public static String lastImageUrl;

    private String title;
    private String text;
    private String url;
    private String imageUrl;

    public void disableSSOWhenAuthorize() {
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void show(Context context) {
        lastTitle = title;
        lastText = text;
        lastUrl = url;
        lastImageUrl = imageUrl;
        Toast.makeText(context, "分享: " + title, Toast.LENGTH_SHORT).show();
    }
}
