package unnamed

/**
 * @see FlagConfig
 */
class DisabledFlagConfig : FlagConfig<ScheduledTask>(false)
