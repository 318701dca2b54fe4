/*
 * Decides which menu flags apply and labels them. codeOf builds a bit mask from three sources:
 * target flags for a selected report, matched by version against the listener's targets; fixed
 * bits; and bits chosen by the retry count, the server URL and the cache. getEntry turns one flag
 * into a StatusMessage with its label text. ordinalOf picks a default flag.
 */
package unnamed;

public final class ItemModifiers extends FlagSetResolver {
  private final MobileOptions options;
  private final Cache.CacheListener listener;
  public final StringUtils strings;

  public ItemModifiers(StringUtils strings, MobileOptions options, Cache.CacheListener listener) {
    this.options = options;
    this.listener = listener;
    this.strings = strings;
  }

  /**
   * Each label names what ScreenMenuBuilder registers under the flag, and codeOf offers the flag
   * when that action applies: log on (2) until connected, log off (4) while connected, delete
   * (16384) and delete all (4096) on inbox reports, open (1048576) and save (536870912) on the
   * selected report.
   */
  public final StatusMessage getEntry(int flag) {
    final StatusMessage entry;
    String label;

    label = null;
    // Some flags share a label: 32 and 2048 both give refresh inbox, 1024 and 1073741824 both give
    // browse filesystem, and the sign bit and 4096 both give delete all.
    switch(flag) {
    case -2147483648: label = strings.normalizeText(ResourceKeys.menuDeleteAll);
      break;
    case 2: label = strings.normalizeText(ResourceKeys.menuLogOn);
      break;
    case 4: label = strings.normalizeText(ResourceKeys.menuLogOff);
      break;
    case 8: label = strings.normalizeText(ResourceKeys.menuOptions);
      break;
    case 16: label = strings.normalizeText(ResourceKeys.menuAbout);
      break;
    case 32: label = strings.normalizeText(ResourceKeys.menuRefreshInbox);
      break;
    case 64: label = strings.normalizeText(ResourceKeys.menuMarkRead);
      break;
    case 128: label = strings.normalizeText(ResourceKeys.menuExit);
      break;
    case 512: label = strings.normalizeText(ResourceKeys.menuBrowse);
      break;
    case 1024: label = strings.normalizeText(ResourceKeys.menuBrowseFilesystem);
      break;
    case 2048: label = strings.normalizeText(ResourceKeys.menuRefreshInbox);
      break;
    case 4096: label = strings.normalizeText(ResourceKeys.menuDeleteAll);
      break;
    case 16384: label = strings.normalizeText(ResourceKeys.menuDelete);
      break;
    case 65536: label = strings.normalizeText(ResourceKeys.menuSetFavourite);
      break;
    case 131072: label = strings.normalizeText(ResourceKeys.menuRemoveFavourite);
      break;
    case 262144: label = strings.normalizeText(ResourceKeys.menuMarkAllRead);
      break;
    case 1048576: label = strings.normalizeText(ResourceKeys.menuOpen);
      break;
    case 2097152: label = strings.normalizeText(ResourceKeys.menuSearch);
      break;
    case 67108864: label = strings.normalizeText(ResourceKeys.menuSetWelcome);
      break;
    case 134217728: label = strings.normalizeText(ResourceKeys.menuRemoveWelcome);
      break;
    case 268435456: label = strings.normalizeText(ResourceKeys.menuHelp);
      break;
    case 536870912: label = strings.normalizeText(ResourceKeys.menuSave);
      break;
    case 1073741824: label = strings.normalizeText(ResourceKeys.menuBrowseFilesystem);
      break;
    default:
      // getEntry expects a single flag, so 0 or a combined mask such as the result of codeOf gives
      // null.
      return null;
    }
    entry = new StatusMessage(flag, label, null);

    return entry;
  }

  /**
   * Any non-null subject gives open (1048576). Without one, retry count 0 gives log on (2) and
   * every other count gives refresh (2048).
   */
  public final int ordinalOf(final Object subject) {
    if (subject != null) {
      return 1048576;
    }

    switch(options.getRetryCount()) {
    case 0: return 2;
    }
    return 2048;
  }

  public final int codeOf(Object item) {
    int allMask = 0;
    final int retryCount;
    Cache cache;
    TargetRef images;
    final TargetRef[] targets;
    int i;
    int targetFlags = 0;

    retryCount = options.getRetryCount();

    if (item != null) {
      final ReportInfo ref;             

      // A non-null item that is not a ReportInfo throws ClassCastException here.
      ref = (ReportInfo)item;
      targets = listener.getTargets();
      images = null;

      // The first target whose version equals the report's wins. With no match, no target flags
      // are set.
      for (i = 0; i < targets.length; i++) {
        if (targets[i].target.version == ref.version) {
          images = targets[i];
          break;
        }
      }

      if (images != null) {
        // 0x20100000 sets save (536870912) and open (1048576) together.
        targetFlags = 0x20100000;
        // The FAVOURITE flag of the matched target's index chooses between the 0x20000 and 0x10000
        // labels, so exactly one of them is set.
        if ((images.index & RecordSource.FAVOURITE) > 0) {
          targetFlags |= 0x20000;
        }
        else {
          targetFlags |= 0x10000;
        }

        // Mark all read (0x40000) needs a shared listener and more than one target.
        if (listener.isShared() && targets.length > 1) {
          targetFlags |= 0x40000;
        }

        TargetRef ref2 = listener.findTarget(options);
        // When the listener's target for these options is this report, remove welcome (0x8000000)
        // is offered; otherwise set welcome (0x4000000) is offered.
        if (ref2 != null && images.target.version == ref2.target.version) {
          targetFlags |= 0x8000000;
        }
        else {
          targetFlags |= 0x4000000;
        }

        // 0x40000000 is 1073741824, which gets the browse-filesystem label.
        targetFlags |= 0x40000000;

        // Retry count 3 withholds delete (0x4000) and delete all (0x1000), and delete all also
        // needs at least two targets.
        if (retryCount != 3) {
          targetFlags |= 0x4000;
          if (targets.length > 1) {
            targetFlags |= 0x1000;
          }
        }
      }
    }

    // 0x498 always adds 0x400 (browse the phone's files), 0x80, 0x10 and 0x08 to the mask.
    allMask = targetFlags | 0x498;

    // A non-empty server URL adds help (0x10000000).
    if (options.url != null && options.url.length() != 0) {
      allMask |= 0x10000000;
    }

    // Example: retry count 2 adds log off (4), then falls into case 1, which adds search and
    // browse (0x200200) and adds refresh (0x800) when a cache exists. Counts 0 and 3 get none of
    // these.
    switch (retryCount) {
    case 2: allMask |= 4;
      // falls through
    case 1: allMask |= 0x200200;
      cache = listener.cache;
      if (cache != null) {
        allMask |= 0x800;
      }
    }

    // Every count except 3 adds log on (2), and that includes count 2.
    if (retryCount != 3) {
      allMask |= 2;
    }
    return allMask;
  }
}
