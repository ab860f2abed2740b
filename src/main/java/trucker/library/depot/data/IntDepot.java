package trucker.library.depot.data;

/**
 * An int stored as 4 bytes; the third argument is the value loaded while nothing is stored.
 */
@SuppressWarnings("unchecked")
public final class IntDepot extends DefaultDepot<Integer>
{
    public IntDepot(Storage storage, Key key, int defaultValue)
    {
        super(storage, key, (trucker.library.architecture.data.Converter) new IntMarshaller(11), IntMarshaller.INSTANCE, IntMarshaller.INSTANCE$5, defaultValue);
    }
}
