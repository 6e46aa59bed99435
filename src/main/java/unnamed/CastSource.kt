package unnamed

import com.byted.cast.common.source.ByteCastSourceImpl

/** The casting SDK's source, made once and kept in CastSourceState. */
class CastSource {
    val impl = ByteCastSourceImpl()
}
