// Part of the backend stand-in (see BackendServer): one part of a multipart/form-data body.
package backend;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class Part {
    private static final Pattern NAME = Pattern.compile("(?i)\\bname=\"([^\"]*)\"");
    private static final Pattern FILE_NAME = Pattern.compile("(?i)\\bfilename=\"([^\"]*)\"");
    private static final Pattern CONTENT_TYPE = Pattern.compile("(?im)^content-type:\\s*(\\S+)");

    String name;
    /** null for a plain form value */
    String fileName;
    String contentType;
    byte[] content;

    static List<Part> parse(byte[] body, String boundary) {
        // ISO-8859-1 keeps one char per byte, so indexes in the text are indexes in the body
        String text = new String(body, StandardCharsets.ISO_8859_1);
        String delimiter = "--" + boundary;
        List<Part> parts = new ArrayList<>();
        int start = text.indexOf(delimiter);
        while (start >= 0 && !text.startsWith("--", start + delimiter.length())) {
            int headersStart = text.indexOf("\r\n", start) + 2;
            int headersEnd = text.indexOf("\r\n\r\n", headersStart);
            int next = headersEnd < 0 ? -1 : text.indexOf("\r\n" + delimiter, headersEnd);
            if (next < 0) {
                break;
            }
            String headers = new String(text.substring(headersStart, headersEnd).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
            Part part = new Part();
            part.name = find(NAME, headers);
            part.fileName = find(FILE_NAME, headers);
            part.contentType = find(CONTENT_TYPE, headers);
            part.content = Arrays.copyOfRange(body, headersEnd + 4, next);
            parts.add(part);
            start = next + 2;
        }
        return parts;
    }

    private static String find(Pattern pattern, String headers) {
        Matcher matcher = pattern.matcher(headers);
        return matcher.find() ? matcher.group(1) : null;
    }
}
