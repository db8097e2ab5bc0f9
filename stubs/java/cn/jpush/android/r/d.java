// Stand-in for an obfuscated JPush SDK internal (cn.jpush.android.r.d): the model of one in-app
// download, read by InAppDownloadThread: b the URL, a() the file name, b() the file path, k and l
// whether the server takes ranges and whether the file is fetched in segments (both for ranges).
package cn.jpush.android.r;

public class d {

    public String b;
    public boolean k;
    public boolean l;
    private final String fileName;
    private final String filePath;

    public d(String url, String fileName, String filePath, boolean acceptsRanges, boolean segmented) {
        this.b = url;
        this.fileName = fileName;
        this.filePath = filePath;
        this.k = acceptsRanges;
        this.l = segmented;
    }

    public String a() {
        return fileName;
    }

    public String b() {
        return filePath;
    }
}
