package standin;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import standin.StandInServer.Call;
import standin.StandInServer.Failure;
import standin.StandInServer.Service;

/**
 * The stand-in server's file upload (a part of the stand-in for the hospital platform's API server,
 * which can't be had): the app posts a multipart form (the common fields as parts, the file as the
 * part "file"); the server keeps the file's module, type, name and size in the table "attas" and
 * answers the attachment's id and url.
 */
class UploadServices {

    static void add(final StandInServer server) {
        server.add("smarthos.system.file.upload", new Service() {
            @Override
            public void serve(Call call) throws Failure {
                Object file = call.body.get("file");
                if (!(file instanceof byte[]) || ((byte[]) file).length == 0) {
                    throw new Failure(StandInServer.FAILED, "文件为空");
                }
                Map<String, Object> atta = new LinkedHashMap<String, Object>();
                atta.put("module", call.need("module", "模块为空"));
                atta.put("fileType", call.need("fileType", "文件类型为空"));
                atta.put("name", call.need("name", "文件名为空"));
                atta.put("size", ((byte[]) file).length);
                server.insert("attas", atta);
                atta.put("attaFileUrl", "/files/" + atta.get("id") + "/" + atta.get("name"));
                Map<String, Object> obj = new LinkedHashMap<String, Object>();
                obj.put("id", atta.get("id"));
                obj.put("attaFileUrl", atta.get("attaFileUrl"));
                call.obj = obj;
            }
        });
    }

    /**
     * The parts of a multipart/form-data body: text parts as strings, parts with a file name as
     * their bytes.
     */
    static Map<String, Object> parts(String contentType, InputStream in) throws IOException {
        String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + 9).replace("\"", "");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        // Latin-1 keeps one char per byte, so the file's bytes come back unchanged.
        String body = new String(bytes.toByteArray(), StandardCharsets.ISO_8859_1);
        Map<String, Object> parts = new LinkedHashMap<String, Object>();
        for (String part : body.split(boundary)) {
            int head = part.indexOf("\r\n\r\n");
            int name = part.indexOf("name=\"");
            if (head < 0 || name < 0 || name > head) {
                continue;
            }
            String key = part.substring(name + 6, part.indexOf('"', name + 6));
            String value = part.substring(head + 4, part.length() - 2);
            byte[] raw = value.getBytes(StandardCharsets.ISO_8859_1);
            parts.put(key, part.substring(0, head).contains("filename=") ? raw
                    : new String(raw, StandardCharsets.UTF_8));
        }
        return parts;
    }
}
