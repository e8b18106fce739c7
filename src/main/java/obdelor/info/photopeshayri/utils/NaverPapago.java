/*
 * Posts Korean text as a URL-encoded form to the translation endpoint under the photo API base URL
 * and returns the answer body as text, or null. PapagoData, Message and Result give that answer a
 * typed shape for parsing into translatedText.
 */
package obdelor.info.photopeshayri.utils;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import obdelor.info.photopeshayri.Configure;

/**
 * Korean to English translation through the Papago NMT service (its address: Configure).
 */
public class NaverPapago {

    /**
     * The service's raw JSON answer for the text, or null when the call fails.
     */
    public static String translate(String text) {
        // Declared outside the try so that finally can disconnect whatever was opened.
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(Configure.getPhotoApiUrl() + "/v1/papago/n2mt").openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");

            // Source and target are fixed; only the text is encoded. A null text makes encode
            // throw, which the catch below turns into a null result.
            String body = "source=ko&target=en&text=" + URLEncoder.encode(text, "UTF-8");
            // Closing the output stream ends the request body before the response code is read.
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes("UTF-8"));
            }
            // Any code other than 200 returns null without reading the error body.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            try (InputStream in = connection.getInputStream()) {
                return StreamUtils.readStream(in);
            }
        } catch (Exception e) {
            LogUtils.e(e);
            return null;
        } finally {
            // Runs after the body has already been read into a string, so disconnecting cannot cut
            // the result short.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * The answer, once its '@' key prefixes are dropped: message.result.translatedText.
     */
    public static class PapagoData {
        /**
         * Null when the answer has no message key; translatedText then cannot be reached.
         */
        private Message message;

        public Message getMessage() {
            return message;
        }

        public void setMessage(Message message) {
            this.message = message;
        }
    }

    public static class Message {
        private Result result;

        public Result getResult() {
            return result;
        }

        public void setResult(Result result) {
            this.result = result;
        }
    }

    public static class Result {
        private String translatedText;

        public String getTranslatedText() {
            return translatedText;
        }

        public void setTranslatedText(String translatedText) {
            this.translatedText = translatedText;
        }
    }
}
