/*
 * Upload endpoints of the backend stand-in: POST /web/image/upload (multipart "imageName" and
 * "file", ApiParams.buildImageUploadParams) keeps the bytes in memory under imageName, and
 * GET /UploadedFile/<name> on any host serves them back.
 */
package backend;

import java.net.URLConnection;
import java.nio.charset.StandardCharsets;

final class Uploads {

    static final class Stored {
        final String contentType;
        final byte[] bytes;

        Stored(String contentType, byte[] bytes) {
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    private Uploads() {
    }

    /** {"code":"100","data":imageName}; without a file, an error in the envelope. */
    static Reply upload(Request request) {
        Request.Part file = request.file("file");
        if (file == null) {
            return Reply.error("101", "没有收到图片");
        }
        String name = request.param("imageName", file.filename);
        String type = URLConnection.guessContentTypeFromName(name);
        Backend.uploads.put(name, new Stored(type != null ? type : file.contentType, file.bytes));
        return Reply.ok(name);
    }

    static Reply serve(Request request) {
        String name = request.path.substring("/UploadedFile/".length()); // already decoded
        Stored stored = Backend.uploads.get(name);
        if (stored == null) {
            return Reply.bytes("text/plain;charset=UTF-8", ("no file " + name).getBytes(StandardCharsets.UTF_8)).status(404);
        }
        return Reply.bytes(stored.contentType, stored.bytes);
    }
}
