package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** A failed room-list load is only logged; the picker stays closed. */
public final class CastRoomsErrorCallback implements Function1<Throwable, Unit> {
    public static final CastRoomsErrorCallback INSTANCE = new CastRoomsErrorCallback();

    @Override
    public Unit invoke(Throwable t) {
        CommonUtils.logError("CastActivateActivity", "getCastRoomsList failed", t);
        return Unit.INSTANCE;
    }
}
