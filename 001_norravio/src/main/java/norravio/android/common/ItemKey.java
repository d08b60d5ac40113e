/*
 * A mutable bean holding a rank, a name and an enabled flag, whose equality rests on rank and name
 * only.
 */
package norravio.android.common;

public class ItemKey {
    int rank;
    String name;
    boolean enabled;

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean shown) {
        this.enabled = shown;
    }

    /**
     * enabled is left out, so two keys that differ only in that flag are equal and hash alike;
     * both methods read name and assume it has been set.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ItemKey that = (ItemKey) o;

        if (rank != that.rank) return false;
        return name.equals(that.name);
    }

    @Override
    public int hashCode() {
        int result = rank;
        result = 31 * result + name.hashCode();
        return result;
    }
}
