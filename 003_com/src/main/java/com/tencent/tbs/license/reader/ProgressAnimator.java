/*
 * Drives an eased progress value from 0 to 100 on the main thread by posting delayed Handler
 * messages to itself. Each message computes the next value and hands it, with the start value, to
 * the listener, then reschedules until the step count passes MAX_STEPS. start begins the chain and
 * cancel ends it.
 */
package com.tencent.tbs.license.reader;

import android.animation.TimeInterpolator;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.animation.AccelerateDecelerateInterpolator;

public class ProgressAnimator
		implements Handler.Callback
{

	private static int MAX_STEPS = 100;
	private final Handler handler;
	private final TimeInterpolator interpolator;
	private boolean running;
	private int startValue;
	private int step;
	private boolean cancelled;
	private long stepDelay;
	private long duration;
	private PairListener listener;
	private static final int RETRY_LIMIT = 3;

	public ProgressAnimator()
	{
		this.handler = new Handler(Looper.getMainLooper(), this);
		this.interpolator = new AccelerateDecelerateInterpolator();
		this.running = false;
		this.startValue = 0;
		this.cancelled = false;
		this.stepDelay = 0;
		// With 100 steps, the default 17000 ms gives 170 ms between updates.
		this.duration = 17000;
	}

	public void setListener(PairListener listener)
	{
		this.listener = listener;
	}

	@Override
	public boolean handleMessage(Message msg)
	{
		if (!running || cancelled)
		{
			return false;
		}
		// Maps step/100 through the ease-in-out curve and scales it to percent: step 50 gives 0.5
		// and so 50.
		int value = Math.round(interpolator.getInterpolation(step / 100.f) * 100);
		if (listener != null)
		{
			listener.onPair(startValue, value);
		}
		if (step <= MAX_STEPS)
		{
			step = step + 1;
			handler.sendEmptyMessageDelayed(1, stepDelay);
		}
		return true;
	}


	/**
	 * Takes effect only at the next start, which derives the step delay from it.
	 */
	public void setDuration(long duration)
	{
		this.duration = duration;
	}


	public void start(int startValue)
	{
		// A running animator ignores start; nothing here resets running, so an instance animates
		// at most once.
		if (running) return;

		this.startValue = startValue;
		this.running    = true;
		this.step       = 0;
		// For example, a duration of 2000 gives 20 ms, which is raised to the 30 ms floor.
		this.stepDelay  = Math.max(duration/100, 30);
		handler.sendEmptyMessageDelayed(1, stepDelay);
	}


	public void cancel()
	{
		// The flag makes any later message return early, and removing pending messages ends the
		// chain at once.
		cancelled = true;
		handler.removeCallbacksAndMessages(null);
	}

}
