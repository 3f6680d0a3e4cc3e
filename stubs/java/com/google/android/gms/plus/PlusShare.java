// Stand-in for Play services plus (com.google.android.gms.plus.PlusShare), written from the app's
// calls: the builder makes a plain ACTION_SEND intent (Google+ itself is gone).
package com.google.android.gms.plus;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class PlusShare {

    public static class Builder {

        private final Intent intent = new Intent(Intent.ACTION_SEND);
        private CharSequence text;
        private Uri contentUrl;

        public Builder(Activity activity) {
        }

        public Builder setType(String type) {
            intent.setType(type);
            return this;
        }

        public Builder setText(CharSequence text) {
            this.text = text;
            return this;
        }

        public Builder setContentUrl(Uri contentUrl) {
            this.contentUrl = contentUrl;
            return this;
        }

        /** The text, then the content URL on its own line. */
        public Intent getIntent() {
            StringBuilder body = new StringBuilder();
            if (text != null) {
                body.append(text);
            }
            if (contentUrl != null) {
                body.append(body.length() > 0 ? "\n" : "").append(contentUrl);
            }
            return new Intent(intent).putExtra(Intent.EXTRA_TEXT, body.toString());
        }
    }
}
