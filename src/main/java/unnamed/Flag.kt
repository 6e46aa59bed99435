package unnamed

/** A one-time switch (see SingleFlag). */
interface Flag
