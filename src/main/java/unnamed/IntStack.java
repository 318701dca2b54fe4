package unnamed;

/**
 * Implements the Stack data structure for only integers.
 */
public final class IntStack
{

    /**
     * Private storage for the underlying stack.
     */
    private final int[] stack;

    /**
     * Private pointer for the stack.
     */
    private int top;

    /**
     * Creates a stack of size as specified in the argumetn.
     * 
     * @param size
     */
    public IntStack(int size)
    {

        this.stack = new int[size];
        this.top = -1;
    }

    /**
     * Pushes an element on the top of the stack. May throw an exception if the
     * stack is overflown.
     * 
     * @param val
     * @exception CodedException
     */
    public final void push(int val) throws CodedException
    {

        // Pushing at full capacity throws instead of growing the array; a size of 0 rejects every
        // push.
        if (this.top == this.stack.length - 1) throw (new CodedException(1003, "stack overflow"));

        this.stack[++this.top] = val;
    }

    /**
     * Returns the value on the top of the stack and removes it from the stack.
     * May throw an exception if the stack is empty. <b>Precondition: The stack
     * is not empty. </b>
     * 
     * @return The value on the top of the stack.
     * @exception CodedException
     */
    public final int pop() throws CodedException
    {

        // Popping an empty stack throws with the same code, 1003, as an overflow.
        if (this.top == -1) throw (new CodedException(1003, "stack empty"));

        return (this.stack[this.top--]);
    }

    /**
     * Tells whether the stack is empty.
     * 
     * @return True if the stack is empty, else false.
     */
    public final boolean isEmpty()
    {
        return (this.top == -1) ? true : false;
    }
}
