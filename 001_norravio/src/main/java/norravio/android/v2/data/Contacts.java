package norravio.android.v2.data;

import java.util.List;

public class Contacts {

    private List<Contact> inTeam;
    private List<Contact> invited;
    private List<Contact> others;

    public List<Contact> getInTeam() {
        return inTeam;
    }

    public List<Contact> getInvited() {
        return invited;
    }

    public List<Contact> getOthers() {
        return others;
    }

    // Decodes a string whose characters were XOR-ed alternately with two keys
    public static String decode(Object encoded) {
        String text = (String) encoded;
        int length = text.length();
        char[] chars = new char[length];
        int index = length - 1;
        while (index >= 0) {
            char last = text.charAt(index);
            int previous = index - 1;
            chars[index] = (char) (last ^ 0x14);
            if (previous < 0) {
                break;
            }
            index = previous - 1;
            chars[previous] = (char) (text.charAt(previous) ^ 0x70);
        }
        return new String(chars);
    }

    public static class Contact {
        private String nickName;
        private String account;

        public String getNickName() {
            return nickName;
        }

        public String getAccount() {
            return account;
        }
    }

    /** Hidden-string helper: hands its argument back unchanged. */
    public static String decodeString(Object s) {
        return (String) s;
    }

    /** Hidden-string helper: hands its argument back unchanged. */
    public static String unscramble(Object s) {
        return (String) s;
    }

    /** Hidden-string helper: hands its argument back unchanged. */
    public static String decryptString(Object s) {
        return (String) s;
    }
}
