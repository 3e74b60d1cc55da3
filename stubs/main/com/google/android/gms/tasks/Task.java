package com.google.android.gms.tasks;

/**
 * Stand-in for Play services' Task: a task that has already succeeded, so a success listener is
 * handed its result at once.
 */
public class Task<TResult> {
	private final TResult result;

	public Task( TResult result ) {
		this.result = result;
	}

	public Task<TResult> addOnSuccessListener( OnSuccessListener<? super TResult> listener ) {
		// Called at once, not posted to the main thread.
		listener.onSuccess( result );
		return this;
	}
}
