/*
 * Supplies a table-driven parser base with its terminal, nonterminal and production tables, its
 * start and accept states, and its callbacks. Grammar actions reach the parser through dispatch,
 * which forwards each one to the ActionHandler made by initHandler. Messages and failures go
 * through ParserUtils, and a failure ends the process.
 */
package com.tencent.tbs.license.reader;

import java.util.Stack;

/**
 * Parser main context.
 * 
 */
public class ParserContext extends ParserBase {

	/**
	 * Each table is decoded once, when the class loads, and is shared by every instance through
	 * the getters below.
	 */
	protected static final short[][] terminalTable = 
		ParserBase.decodeTable(new String[] {"" });

	// nonterminal table
	protected static final short[][] nonTerminalTable = ParserBase.decodeTable(new String[] {
			"" });

	protected static final short[][] productionTable = ParserBase.decodeTable(
			new String[] { ""});

	/**
	 * Set only by initHandler, so initHandler must run before dispatch or handler is still null
	 * there.
	 */
	protected ActionHandler handler;

	@Override
	public ParseResult dispatch(int id, ParserBase self, Stack values,
			int param) throws Exception {
		// Passes the action id, the parser, the value stack and param through unchanged, and
		// returns the handler's result.
		return handler.performAction(id, self, values, param);
	}

	/**
	 * @see com.tencent.tbs.license.reader.ParserBase#getNonTerminalTable()
	 */
	@Override
	public short[][] getNonTerminalTable() {
		return nonTerminalTable;
	}

	/**
	 * @see com.tencent.tbs.license.reader.ParserBase#initHandler()
	 */
	@Override
	protected void initHandler() {
		// The handler gets this context, so its actions can reach the parser.
		handler = new ActionHandler(this);
	}

	/**
	 * @see com.tencent.tbs.license.reader.ParserBase#getTerminalTable()
	 */
	@Override
	public short[][] getTerminalTable() {
		return terminalTable;
	}

	/**
	 * @see com.tencent.tbs.license.reader.ParserBase#getProductionTable()
	 */
	@Override
	public short[][] getProductionTable() {
		return productionTable;
	}

	/**
	 * @see com.tencent.tbs.license.reader.ParserBase#createSentinel()
	 */
	@Override
	public ParseResult createSentinel() throws Exception {
		return ParserUtils.createSentinel();
	}

	/**
	 * @see com.tencent.tbs.license.reader.ParserBase#cleanup()
	 */
	@Override
	public void cleanup() throws Exception {
		ParserUtils.cleanup();
	}

	public ParserContext() {
	}

	public ParserContext(ParserConfig config) {
		super(config);
	}

	/**
	 * @see com.tencent.tbs.license.reader.ParserBase#logMessage(java.lang.String,
	 * java.lang.Object)
	 */
	@Override
	public void logMessage(String msg, Object param) {
		// Only msg is printed; param is ignored.
		ParserUtils.printMessage(msg);
	}

	/**
	 * @see com.tencent.tbs.license.reader.ParserBase#fail(java.lang.String,
	 * java.lang.Object)
	 */
	@Override
	public void fail(String msg, Object param) {
		// Parsing is stopped and the message printed before System.exit(1) ends the JVM, so no
		// code after a call to fail runs.
		stopParsing();
		ParserUtils.printMessage(msg);
		System.err.println("");
		System.exit(1);
	}

	/**
	 * @see com.tencent.tbs.license.reader.ParserBase#getInitialState()
	 */
	@Override
	public int getInitialState() {
		// Parsing starts in state 0 and accepts in state 1.
		return 0;
	}

	/**
	 * @see com.tencent.tbs.license.reader.ParserBase#getAcceptState()
	 */
	@Override
	public int getAcceptState() {
		return 1;
	}

	/**
	 * @see com.tencent.tbs.license.reader.ParserBase#getShiftFlag()
	 */
	@Override
	public int getShiftFlag() {
		return 0;
	}

	/**
	 * @see com.tencent.tbs.license.reader.ParserBase#getReduceFlag()
	 */
	@Override
	public int getReduceFlag() {
		return 0;
	}
}
