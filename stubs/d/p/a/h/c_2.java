// Stand-in for the OneDrive SDK, working on a local folder: the "drive" is the folder named by the
// system property onedrive.root. A query option, e.g. ("orderby", "lastModifiedDateTime desc").
package d.p.a.h;

public class c_2 extends b_2 {
    public c_2(String name, String value) {
        super(name, value);
    }
}
