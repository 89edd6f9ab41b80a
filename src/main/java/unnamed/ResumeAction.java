package unnamed;

final class ResumeAction
 implements Action
{
    public final void perform()
    {
        // Delegates to the shared NetClient instance instead of holding a client reference.
        NetClient.instance().resume();
    }
}
