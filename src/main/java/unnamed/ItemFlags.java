/*
 * Turns a screen and its focused item into a long bit mask, and picks a menu resource key from an
 * item's kind. computeFlags ORs in one bit per condition: screen priority, focused-item flags, row
 * checks gated by screen flags 4 and 8, the scale range and the page position. getItemStyle uses
 * menuFocusObject for a null item or an unlisted kind.
 */
package unnamed;

public final class ItemFlags {
    /**
     * Create a new set of action flags for the provided screen and its focused item.
     *
     * @param screen the current browser screen
     *
     * @return a bit mask of flags describing the current state.
     */
    public static long computeFlags(ProjectView screen) {
        long flags = 0x0000000;
        // A null screen yields 0 with no bits set.
        if (screen == null) {
            return flags;
        }
        // Exactly one of the two priority bits is set: 0x800000 only for priority 1.
        if (screen.priority == 1) {
            flags |= 0x800000L;
        }
        else {
            flags |= 0x1000000L;
        }

        Component item = screen.history.getFocusedItem();
        if (item != null) {
            // Because of else-if, flag 32 wins over 4194304, so at most one of 0x1 and 0x8000000
            // is set.
            if (item.hasFlag(32)) {
                flags |= 0x1L;
            }
            else if(item.hasFlag(4194304)) {
                flags |= 0x8000000L;
            }
            if (item.hasFlag(64)) {
                flags |= 0x2L;
            }
            if (item.hasFlag(128)) {
                flags |= 0x4L;
            }
            // Flag 65536 alone gives 0x10000, and with 131072 as well it gives 0x20000 instead.
            if (item.hasFlag(65536)) {
                if (item.hasFlag(131072)) {
                    flags |= 0x20000L;
                }
                else {
                    flags |= 0x10000L;
                }
            }
            
            // Screen flag 4 gates the 0x200000 row bit and item flags 256 and 512; screen flag 8
            // does the same for 0x400000 and item flags 1024 and 2048.
            if (screen.hasFlag(4)) {
                if (ChainBuilder.hasRows(item)) {
                    flags |= 0x200000L;
                }
                if (item.hasFlag(256)) {
                    flags |= 0x10L;
                }
                if (item.hasFlag(512)) {
                    flags |= 0x20L;
                }
            }
            if (screen.hasFlag(8)) {              
                if (ChainBuilder.hasRows(item)) {                    
                    flags |= 0x400000L;
                }
                if (item.hasFlag(1024)) {
                    flags |= 0x40L;
                }
                if (item.hasFlag(2048)) {
                    flags |= 0x80L;
                }
            }

            if (item.hasFlag(262144)) {
                flags |= 0x40000L;
            }
            // The bit needs the item to carry 8388608 and countFlagged(8388608) to be exactly 1.
            if (item.hasFlag(8388608) && 
                    item.countFlagged(8388608) == 1) {
                flags |= 0x10000000L;
            }
            if (item.hasFlag(16777216)) {
                flags |= 0x20000000L;
            }
            if (item.hasFlag(33554432)) {
                flags |= 0x40000000L;
            }
            // Both bits are set when the item is kind 6 or wraps exactly one child of kind 6.
            if (item.kind == 6 || 
                    (item.childCount == 1 && 
                     item.getChild(0).kind == 6)) {
                flags |= 0x2000000L;
                flags |= 0x4000000L;
            }
        }

        // 0x8000 needs the same tree flag 16384 and also a history.
        if (screen.tree != null && screen.tree.hasFlag(16384)) {
            flags |= 0x4000L;
            if (screen.hasHistory()) {
                flags |= 0x8000L;
            }
        }

        if (screen.tree != null && screen.tree.hasFlag(16384)) {
            flags |= 0x100000L;
            flags |= 0x80000L;
        }
        
        int scale = screen.getScale();
        // Both scale bits are set for 11 through 299; a scale of 300 gives only 0x1000, and 10
        // gives only 0x800.
        if (scale < 300) {
            flags |= 0x800L;
        } 
        if (scale > 10) {
            flags |= 0x1000L;
        }
        // 0x2000 is set for every non-null screen.
        flags |= 0x2000L;
        
        Layout list = screen.context;
        if (list != null) {
            int count = list.pageCount();
            int index = screen.index;
            // Page bits appear only with two or more pages. With 3 pages and index 0 the result
            // gains 0x100 and 0x200; index 2 gives 0x100 and 0x400.
            if (count > 1) {
                flags |= 0x100L;
                if (index > 0) {
                    flags |= 0x400L;
                }
                if (index < count - 1) {
                    flags |= 0x200L;
                }
            }
        }
        
        return flags;
    }

    public static String getItemStyle(Component item) {
        String result = ResourceKeys.menuFocusObject;
        if (item != null) {
            switch (item.kind) {
                case 2:
                case 3:
                    result = ResourceKeys.menuFocusTable;
                    break;
                case 4:
                    FormField field = (FormField) item;
                    switch (field.kind2) {
                        case 2:
                            result = ResourceKeys.menuFocusHeader;
                            break;
                        case 3:
                            result = ResourceKeys.menuFocusFooter;
                            break;
                        case 4:
                            result = ResourceKeys.menuFocusImage;
                            break;
                        case 5:
                            result = ResourceKeys.menuFocusChart;
                            break;
                        default : 
                            // Text needs 16384 without 32768, and image needs the reverse. Both or
                            // neither keeps menuFocusObject.
                            if (item.hasFlag(16384) && !item.hasFlag(32768)) {
                                result = ResourceKeys.menuFocusText;
                            } else if (!item.hasFlag(16384) && item.hasFlag(32768)) {
                                result = ResourceKeys.menuFocusImage;
                            }
                            break;
                    }
                    break;
                case 6:
                    result = ResourceKeys.menuFocusText;
                    break;
                case 8:
                    result = ResourceKeys.menuFocusImage;
                    break;
                default : ;
            }
        }
        return result;
    }
}
