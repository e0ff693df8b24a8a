package com.mivorio.dev518376.app501471;

import java.util.Arrays;

/** A pool of elements kept in either a dense array or a sparse array indexed by position. */
public abstract class SparsePool<E> {

	/**
	 * positions is null in dense mode. Otherwise positions[i] is the index whose item sits in slot
	 * i, or -1 when the slot is empty.
	 */
	private E[] elements;
	private int[] positions;

	private int requiredSize;
	protected abstract E create();
	protected abstract void release(E item);
	protected abstract E[] newArray(int size);
	private int stepSize, size;

    /**
     * Ensures that this pool has storage for the given capacity.
     *
     * @param stepSize      The capacity requested; when growing, it is rounded up to a multiple of the pool's step size.
     * @param requiredSize  The required last index that the pool must be able to store.
     */
    public final void ensureCapacity(int stepSize, int requiredSize) {
        if (elements != null && stepSize > elements.length) { // Grow the arrays when more capacity is requested
            // Rounds strictly above the request, e.g. a step of 16 and a request of 40 give 48,
            // and a request of 48 gives 64.
            stepSize = this.stepSize * (stepSize / this.stepSize + 1); // round up to a multiple of the step size
            if (positions != null) { // reallocate a sparse array
                if (elements == null || elements.length < positions.length) {
                    throw new IllegalStateException("positions.length > elements.length");
                }

                E[] tempElements = newArray(stepSize);
                final int[] tempPositions = new int[stepSize];
                Arrays.fill(tempPositions, -1);
                for (int i = 0; i < positions.length; ++i) {
                    if (positions[i] != -1) {
                        // Each kept item moves to its position modulo the new length, e.g.
                        // position 70 in 48 slots goes to slot 22.
                        final int index = positions[i] % stepSize;
                        if (tempElements[index] != null) {
                            // Two kept items meet in one slot: the earlier one is released
                            release(tempElements[index]);
                        }
                        tempElements[index] = elements[i];
                        tempPositions[index] = positions[i];
                    } else if (elements[i] != null) {
                        // Elements without a position are released
                        release(elements[i]);
                    }
                }
                elements = tempElements;
                positions = tempPositions;
            } else if (elements != null) { // reallocate a dense array
                E[] tempElements = newArray(stepSize);
                System.arraycopy(elements, 0, tempElements, 0, elements.length);
                elements = tempElements;
            }
        }
        // First allocation is dense when the required index fits, e.g. a request of 32 with
        // required 20 gives a dense array of 32, and required 32 gives one of 33.
        if (elements == null) { // This is the first time calling this function => allocate the array
            this.stepSize = stepSize; // later growth rounds up to multiples of this first step
            if (requiredSize <= Math.max(stepSize, size)) {
                // If it will fit in a dense array, then use a dense array
                elements = newArray(Math.max(requiredSize + 1, stepSize));
                positions = null;
            } else {
                // Otherwise, use a sparse array
                stepSize = Math.max(stepSize, this.stepSize);
                elements = newArray(stepSize);
                positions = new int[stepSize];
                Arrays.fill(positions, -1);
            }
        }
        this.requiredSize = requiredSize;
    }

    /**
     * Makes sure an item exists for the index, allocating a new item if none is stored there.
     * Always returns {@code null}.
     * @param index The index of the sparse array.
     */
	public final E get(final int index) {
        // Passing the current length means this call never grows the arrays.
        ensureCapacity(elements != null ? elements.length : stepSize, requiredSize);
        if (elements != null) {
            // Dense mode stores items at their own index, so index must be below elements.length.
            if (elements.length >= requiredSize) {
                // Use a dense array
                if (elements[index] == null) {
                    elements[index] = create();
                }
            } else {
                // Use a sparse array
                int i = index % elements.length;
                if (elements[i] != null) {
                    // The slot may belong to a different index - release its item and make a new one
                    if (positions == null || positions[i] != index) {
                        release(elements[i]);
                        elements[i] = create();
                    }
                } else {
                    // The position is not already taken, so use it
                    elements[i] = create();
                }
                if(positions != null) {
                    // Records which index now owns the slot.
                    positions[i] = index;
                }
            }
        }
        return null;
    }
}
