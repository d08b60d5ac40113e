package norravio.android.connection;

import java.util.List;

public class EventBatch {
    boolean hasMore;
    private long revision;
    private List<ObjectEvent> events;

    public EventBatch(long revision, boolean hasMore, List<ObjectEvent> events) {
        this.revision = revision;
        this.hasMore = hasMore;
        this.events = events;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public long getRevision() {
        return revision;
    }

    public List<ObjectEvent> getEvents() {
        return events;
    }

    // объявление статического метода "unscramble"
    public static String unscramble(Object hex) {
        // преобразование входного параметра в строку
        String hexStr = (String) hex;

        // создание массива символов для результата дешифрования
        char[] chars = new char[hexStr.length()];

        // инициализация начального индекса массива символов
        int i = chars.length - 1;

        while (i >= 0) {
            // операция XOR между текущим символом строки и значением 0x73
            char c1 = (char) (hexStr.charAt(i) ^ 0x73);

            // вычисляем следующий индекс массива символов
            int j = i - 1;

            // заносим результат в текущую позицию массива символов
            chars[i] = c1;

            // проверяем достигли ли мы начала строки
            if (j < 0) {
                // прерываем цикл, если достигли начала строки
                break;
            }

            // повторяем операцию XOR с другим значением и заносим результат в следующую позицию массива символов
            chars[j] = (char) (hexStr.charAt(j) ^ 0x63);
            i = j - 1;
        }

        // возвращение результата в виде строки
        return new String(chars);
    }

}
