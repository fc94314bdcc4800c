package modulebase.util.other;

import com.hztywl.hnyl.pat.R;

/**
 * Gender codes ("M", "F"), their names and the default avatars.
 */
public class GenderUtil {

    /**
     * "M" gives "男", "F" gives "女", anything else "".
     */
    public static String getGenderName(String code) {
        if ("M".equals(code)) {
            return "男";
        }
        if ("F".equals(code)) {
            return "女";
        }
        return "";
    }

    /**
     * "男" gives "M", "女" gives "F", anything else "".
     */
    public static String toCode(String text) {
        if ("男".equals(text)) {
            return "M";
        }
        if ("女".equals(text)) {
            return "F";
        }
        return "";
    }

    /**
     * The doctor's placeholder; women get their own, anyone else the men's.
     */
    public static int getDefaultAvatar(String gender) {
        return "F".equals(gender) ? R.drawable.avatar_doc_woman : R.drawable.avatar_doc_man;
    }

    public static int getDefaultAvatar() {
        return R.drawable.avatar_doc_man;
    }

    public static int getPatDefaultAvatar(String gender) {
        return "F".equals(gender) ? R.drawable.avatar_pat_woman : R.drawable.avatar_pat_man;
    }
}
