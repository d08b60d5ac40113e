package norravio.android;

class IntQuad {
    final int first;
    final int second;
    final int third;
    final int fourth;

    IntQuad(int first, int second, int third) {
        this(first, second, third, -1);
    }

    private IntQuad(int first, int second, int third, int fourth) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }
}
