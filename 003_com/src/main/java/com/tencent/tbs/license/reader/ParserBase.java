package com.tencent.tbs.license.reader;

import java.util.Stack;

/**
 * A table-driven LR parser. Tables come packed in strings: the row count in two chars, then each
 * row as its length in two chars and one char per entry. A terminal-table row holds pairs
 * (symbol, action): action > 0 shifts to state action - 1, action < 0 reduces production
 * -action - 1. A non-terminal row holds pairs (symbol, state) for the goto after a reduce. A
 * production row is (left-hand symbol, right-hand length).
 */
public abstract class ParserBase {
    protected ParserConfig config;
    private boolean stopped;

    public ParserBase() {
    }

    public ParserBase(ParserConfig config) {
        this.config = config;
    }

    public static short[][] decodeTable(String[] parts) {
        StringBuilder sb = new StringBuilder();
        for (String p : parts) {
            sb.append(p);
        }
        String s = sb.toString();
        if (s.length() < 2) {
            return new short[0][];
        }
        int rows = (s.charAt(0) << 16) | s.charAt(1);
        short[][] table = new short[rows][];
        int idx = 2;
        for (int r = 0; r < rows; r++) {
            int len = (s.charAt(idx) << 16) | s.charAt(idx + 1);
            idx += 2;
            table[r] = new short[len];
            for (int k = 0; k < len; k++) {
                table[r][k] = (short) s.charAt(idx++);
            }
        }
        return table;
    }

    public abstract ParseResult dispatch(int id, ParserBase self, Stack values, int param) throws Exception;

    public abstract short[][] getTerminalTable();

    public abstract short[][] getNonTerminalTable();

    public abstract short[][] getProductionTable();

    protected abstract void initHandler();

    public abstract ParseResult createSentinel() throws Exception;

    public abstract void cleanup() throws Exception;

    public abstract void logMessage(String msg, Object param);

    public abstract void fail(String msg, Object param);

    public abstract int getInitialState();

    public abstract int getAcceptState();

    public abstract int getShiftFlag();

    public abstract int getReduceFlag();

    public void stopParsing() {
        stopped = true;
    }

    private static int lookup(short[][] table, int state, int symbol) {
        if (state < 0 || state >= table.length) {
            return 0;
        }
        short[] row = table[state];
        for (int i = 0; i + 1 < row.length; i += 2) {
            if (row[i] == symbol) {
                return row[i + 1];
            }
        }
        return 0;
    }

    /** Parses the tokens of config; returns the accepted symbol, or null after a syntax error. */
    public ParseResult parse() throws Exception {
        initHandler();
        stopped = false;
        Stack<ParseResult> stack = new Stack<ParseResult>();
        ParseResult start = createSentinel();
        start.state = getInitialState();
        stack.push(start);
        ParseResult token = config != null ? config.nextToken() : createSentinel();
        try {
            while (!stopped) {
                int state = stack.peek().state;
                if (state == getAcceptState() && token.symbol == 0) {
                    return stack.peek();
                }
                int action = lookup(getTerminalTable(), state, token.symbol);
                if (action > 0) {
                    token.state = action - 1;
                    stack.push(token);
                    token = config.nextToken();
                } else if (action < 0) {
                    int production = -action - 1;
                    ParseResult lhs = dispatch(production, this, stack, stack.size() - 1);
                    int length = getProductionTable()[production][1];
                    for (int i = 0; i < length; i++) {
                        stack.pop();
                    }
                    lhs.state = lookup(getNonTerminalTable(), stack.peek().state, lhs.symbol);
                    stack.push(lhs);
                } else {
                    fail("Syntax error at symbol " + token.symbol, token);
                    return null;
                }
            }
            return null;
        } finally {
            cleanup();
        }
    }
}
