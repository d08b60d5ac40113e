package com.tencent.tbs.license.reader;

public class SequenceNode {
    /**
     * Counting mode in which the limit is checked
     */
    public static final int	MODE_EXACT		= 0;

    /**
     * Counting mode without a limit check
     */
    public static final int	MODE_RANGE		= 1;

    /* the child node */
    public SequenceNode next			= null;
    /* the parent selector */
    public SelectorNode parent		= null;
    /* The counter */
    public int count			= 0;
    /* The expected count */
    double limit		= 0;
    /* Whether we have already found the maximum value */
    public boolean exhausted	= false;
    /* Counting mode */
    public int mode			= SequenceNode.MODE_RANGE;
    /* The matching logic */
    public NodeMatcher matcher;
    /* The root scope of this tree */
    public RootScope rootScope;

    /**
     * Counts the node first, even when it is then rejected. In MODE_EXACT it accepts without
     * consulting the matcher when count equals limit, and flags the parent selector, or rootScope
     * without a parent. Above the limit it rejects. With limit 3: matcher, matcher, true, then
     * false.
     */
    public final boolean matchesLimit(XmlPullReader node) {
	/* We count one more */
	count++;

	if (mode == MODE_EXACT) {
	    /* The limit has been exceeded */
	    if (limit < count)
		return false;

	    /* The limit is reached: mark the owner as exhausted */
	    if (limit == count) {
		if (parent != null)
		    parent.limitReached = true;
		else
		    rootScope.limitReached = true;

		return true;
	    }
	}

	matcher.setCount(count);

	if (matcher.usesPosition()) {
	    return (matcher.positionOf(node) == count);
	}

	return matcher.matches(node);
    }

    /**
     * Same counting as matchesLimit but with no limit check.
     */
    public final boolean matchesNoLimit(XmlPullReader node) {
	/* We count one more */
	count++;

	matcher.setCount(count);

	if (matcher.usesPosition()) {
	    return (matcher.positionOf(node) == count);
	}

	return matcher.matches(node);
    }

    public final void resetWith(XmlPullReader node) {
	count = 0;
	matcher.reset(node);
    }

    @Override
    public final String toString() {
	String result = "[" + matcher + "]";

	if (next == null) {
	    return result;
	}

	return result + next;
    }

    /**
     * @param index
     */
    public final void setIndex(int index) {
	matcher.setIndex(index);
    }

    /**
     * @throws SelectorException if the limit is not positive
     */
    public final void setLimit(double d) throws SelectorException {
	// Zero and negative values are rejected. Fractions pass: with 2.5 the count never equals the
	// limit, so nothing flags exhaustion and matches stop after count 3.
	if (d <= 0.0) {
	    throw new SelectorException("Invalid index number");
	}

	limit = d;
    }

    public final boolean isComplete() {
	return matcher.isComplete();
    }

    public final void setStart(int i) {
	matcher.setStart(i);
    }
}
