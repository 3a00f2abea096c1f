/*
 * Implements a touch-scrollable list clipped to a rectangle on a GameCanvas, with items laid end
 * to end along one axis. addItem stores only BowlBatSelector, TextRow and ImageItem objects,
 * turning an Image into an ImageItem and a String into a TextRow. It places each item right after
 * the previous one, adds to the content size and recomputes the scroll range and the scrollbar
 * thumb. Pointer input flows through beginDrag (hit test), dragTo (moves the offset and every
 * item, records velocity) and endDrag (confirms a tap, returns its index, may start a fling).
 * Items keep absolute screen positions, so scrolling edits those positions directly, both on the
 * caller's thread and on the fling thread.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;

public final class ScrollList {
    /**
     * Capacity is fixed by the constructor; addItem fills slots 0 to itemCount-1 in order.
     */
    public Object[] items;
    /**
     * Number of filled slots, which is also the slot the next addItem writes.
     */
    public byte itemCount;
    /**
     * Clip rectangle in screen coordinates; item positions are absolute, not relative to it.
     */
    public int originX, originY, width, height;
    /**
     * Sums of the height and width of every added item; both grow whatever the orientation.
     */
    public int contentHeight, contentWidth;

    /**
     * These 150 values hold only until the first addItem sets range = content - viewport, floored
     * at 0; e.g. content 400 high in a 300 high clip gives scrollRangeY 100.
     */
    public int scrollRangeY = 150, scrollRangeX = 150;
    /**
     * Starts at the origin and falls as content scrolls forward; the in-range span is origin -
     * range up to origin.
     */
    public int scrollX, scrollY;
    /**
     * Last pointer position that dragTo used; it is updated on every step, so each step applies
     * only the new movement.
     */
    private int dragStartX, dragStartY;
    /**
     * 1 while a press that started inside the clip is live, 0 otherwise.
     */
    public byte dragState = 0;
    /**
     * speedDivisor is how many pixels of content scroll equal one pixel of thumb travel; hitIndex
     * is the item under the press, or -1.
     */
    public int speedDivisor = 1, hitIndex = -1;
    /**
     * True only when the range on the orientation axis is above 0; it gates dragTo, startFling and
     * thumb painting.
     */
    private boolean scrollable;
    public byte orientation = 0; // 0 vertical, 1 horizontal
    public int thumbY, thumbX;
    private int thumbHeight, thumbWidth;
    /**
     * Only read in this class and never assigned, so they stay 0 and the padding that addItem adds
     * is zero.
     */
    private int marginTop, marginBottom, marginLeft, marginRight;

    // for flinging animation
    private byte tick;
    /**
     * Both starts and stops the fling thread; beginDrag, clear or the loop itself clear it, and
     * the thread exits after its current pass.
     */
    public boolean flinging;
    /**
     * Pixels per fling step: set by dragTo to the last applied delta, held within ±40 by endDrag,
     * decayed by 2 per step.
     */
    public int velocity;

    // drawing-related attributes
    public GameCanvas canvas;

    /**
     * Index window drawn by paint. moveItemsX and moveItemsY recompute it, and addItem widens it
     * to every item.
     */
    public int firstVisible = 0, lastVisible = -1; // inclusive, exclusive

    /**
     * The arguments give the clip region, the fixed capacity and the scroll axis; the offsets
     * start at the origin, which means nothing is scrolled yet.
     */
    public ScrollList(int originX, int originY, int width, int height, int itemCount, byte orientation,
            GameCanvas canvas) {
        // origin and dimensions are of clipping region
        this.originX = originX;
        this.originY = originY;
        this.width = width;
        this.height = height;
        this.orientation = orientation;

        scrollX = this.originX;
        scrollY = this.originY;

        this.canvas = canvas;

        // Once these slots are full, further addItem calls are ignored.
        items = new Object[itemCount];
        // The thumb starts at the top or left edge; any other orientation value leaves both thumb
        // coordinates at 0.
        if (orientation == 0) {
            thumbY = originY;
        } else if (orientation == 1) {
            thumbX = originX;
        }
    }

    /**
     * Anything of another type, or any item added once capacity is reached, is dropped without
     * notice. For the first item, index -1 makes getItemY/getItemX return the origin and
     * getItemHeight/getItemWidth return 0, so item 0 starts exactly at the origin.
     */
    public final void addItem(Object item) {
        boolean append = false;

        if (itemCount < items.length) {
            // A selector keeps its own cross-axis offset, shifted by the origin, while its
            // main-axis position is overwritten. E.g. vertical, originY 40, previous item at posY
            // 40 with height 30: the new posY is 70.
            if (item instanceof BowlBatSelector) {
                append = true;

                // place after the previous item
                if (orientation == 0) {
                    ((BowlBatSelector) item).posX += originX;
                    ((BowlBatSelector) item).posY = getItemY(itemCount - 1) + getItemHeight(itemCount - 1);

                } else if (orientation == 1) {
                    ((BowlBatSelector) item).posY += originY;
                    ((BowlBatSelector) item).posX = getItemX(itemCount - 1) + getItemWidth(itemCount - 1);
                }
                ((BowlBatSelector) item).height += marginTop + marginBottom;
                ((BowlBatSelector) item).width += marginLeft + marginRight;

                // Both sums grow even though only the orientation axis decides whether the list
                // scrolls.
                contentHeight += ((BowlBatSelector) item).height;
                contentWidth += ((BowlBatSelector) item).width;

            } else if (item instanceof TextRow) {
                append = true;

                // place after the previous item
                if (orientation == 0) {
                    ((TextRow) item).posX += originX;
                    ((TextRow) item).posY = getItemY(itemCount - 1) + getItemHeight(itemCount - 1);

                } else if (orientation == 1) {
                    ((TextRow) item).posY += originY;
                    ((TextRow) item).posX = getItemX(itemCount - 1) + getItemWidth(itemCount - 1);
                }
                ((TextRow) item).height += marginTop + marginBottom;
                ((TextRow) item).width += marginLeft + marginRight;

                contentHeight += ((TextRow) item).height;
                contentWidth += ((TextRow) item).width;

            } else if (item instanceof Image) {
                append = true;

                ImageItem image = null;
                // place after the previous item
                if (orientation == 0) {
                    // A vertical image is placed at originX, not at the previous item's X.
                    image = new ImageItem(((Image) item), originX,
                            getItemY(itemCount - 1) + getItemHeight(itemCount - 1), 3, this);
                } else if (orientation == 1) {
                    image = new ImageItem(((Image) item), getItemX(itemCount - 1) + getItemWidth(itemCount - 1), originY,
                            3, this);
                }

                image.height += marginTop + marginBottom;
                image.width += marginLeft + marginRight;

                contentHeight += image.height;
                contentWidth += image.width;

                item = image;
            }

            else if (item instanceof String) {
                append = true;

                // A String row takes the previous item's cross-axis coordinate (originX/originY
                // for the first item) and the list's full width; no margins are added to it.
                TextRow row = null;
                // place after the previous item
                if (orientation == 0) {
                    row = new TextRow(String.valueOf(item), getItemX(itemCount - 1),
                            getItemY(itemCount - 1) + getItemHeight(itemCount - 1), width, TextRenderer.font);
                } else if (orientation == 1) {
                    row = new TextRow(String.valueOf(item), getItemX(itemCount - 1) + getItemWidth(itemCount - 1),
                            getItemY(itemCount - 1), width, TextRenderer.font);
                }

                contentHeight += row.height;
                contentWidth += row.width;

                item = row;
            }

            // Only a stored item updates the ranges, the visible window and the thumb.
            if (append) {
                items[itemCount] = item;

                // E.g. five rows 40 high in a 120 high clip: contentHeight 200, scrollRangeY 80.
                // Content smaller than the clip gives 0.
                scrollRangeX = contentWidth - width;
                if (scrollRangeX < 0) {
                    scrollRangeX = 0;
                }
                scrollRangeY = contentHeight - height;
                if (scrollRangeY < 0) {
                    scrollRangeY = 0;
                }
                ++itemCount;
                // Until the first move recomputes the window, paint covers every item.
                lastVisible = itemCount;
                // Must follow the range update, because updateScrollbar reads scrollRangeX/Y.
                updateScrollbar();
            }
        }
    }

    /* call this function whenever scrollRange is changed */
    private void updateScrollbar() {
        // The thumb is shortened by range / speedDivisor, so its travel matches the scroll. E.g.
        // height 200, range 100: divisor 1, thumb 100. Range 450: divisor 450/180+1 = 3, thumb
        // 200-150 = 50, and 450 px of scroll move it 150 px.
        scrollable = false;

        if (orientation == 0) {
            if (scrollRangeY > 0) {
                scrollable = true;
            }
        } else if (orientation == 1) {
            if (scrollRangeX > 0) {
                scrollable = true;
            }
        }

        if (scrollable) {
            if (orientation == 0) {
                thumbHeight = height;
                thumbY = originY;

                // While the range fits in height - 20, content and thumb move 1:1 and the thumb
                // stays at least 20 px long.
                if (scrollRangeY < thumbHeight - 20) {
                    speedDivisor = 1;
                    thumbHeight -= scrollRangeY;
                } else {
                    speedDivisor = scrollRangeY / (thumbHeight - 20) + 1;
                    thumbHeight -= scrollRangeY / speedDivisor;
                    // Only the vertical branch adds the remainder back to the thumb length.
                    thumbHeight += scrollRangeY % speedDivisor;
                }
            } else if (orientation == 1) {
                // Same sizing on the horizontal axis, using width and thumbWidth.
                thumbWidth = width;
                thumbX = originX;

                if (scrollRangeX < thumbWidth - 20) {
                    speedDivisor = 1;
                    thumbWidth -= scrollRangeX;
                } else {
                    speedDivisor = scrollRangeX / (thumbWidth - 20) + 1;
                    thumbWidth -= scrollRangeX / speedDivisor;
                }
            }
        }
    }

    /**
     * Shifts every item by moveX and rebuilds the window in one pass. firstVisible is the first
     * item whose right edge passes originX. lastVisible is one past the first later item that
     * starts beyond the right edge. E.g. clip 0..100, items 40 wide at -50,-10,30,70,110 give
     * first 1 and last 5.
     */
    public final void moveItemsX(int moveX) {
        BowlBatSelector bbs = null;
        TextRow row = null;
        ImageItem image = null;
        // Both start at -1 so the pass can tell which bounds it has already found.
        firstVisible = lastVisible = -1;
        for (byte i = 0; i < itemCount; ++i) {
            if (items[i] instanceof BowlBatSelector) {
                bbs = (BowlBatSelector) items[i];
                // Every move clears a selector's dragOffset.
                bbs.dragOffset = 0;
                bbs.posX += moveX;

                if (firstVisible == -1) {
                    if (bbs.posX + bbs.width > originX) {
                        firstVisible = i;
                    }
                } else if (lastVisible == -1) {
                    if (bbs.posX > originX + width) {
                        lastVisible = i + 1;
                    }
                }
            } else if (items[i] instanceof TextRow) {
                row = ((TextRow) items[i]);
                row.posX += moveX;

                if (firstVisible == -1) {
                    if (row.posX + row.width > originX) {
                        firstVisible = i;
                    }
                } else if (lastVisible == -1) {
                    if (row.posX > originX + width) {
                        lastVisible = i + 1;
                    }
                }
            } else if (items[i] instanceof ImageItem) {
                image = (ImageItem) items[i];
                image.posX += moveX;

                if (firstVisible == -1) {
                    if (image.posX + image.width > originX) {
                        firstVisible = i;
                    }
                } else if (lastVisible == -1) {
                    if (image.posX > originX + width) {
                        lastVisible = i + 1;
                    }
                }
            }
        }

        // If no edge was found, the window falls back to the whole list.
        if (firstVisible == -1) {
            firstVisible = 0;
        }
        if (lastVisible == -1) {
            lastVisible = itemCount;
        }
    }

    /**
     * Same pass as moveItemsX on the Y axis. Any exception is caught and discarded, and items
     * already shifted stay shifted.
     */
    public final void moveItemsY(int moveY) {
        try {
            BowlBatSelector bbs = null;

            TextRow row = null;
            ImageItem image = null;

            firstVisible = lastVisible = -1;
            for (byte i = 0; i < itemCount; ++i) {
                if (items[i] instanceof BowlBatSelector) {
                    bbs = (BowlBatSelector) items[i];
                    bbs.dragOffset = 0;
                    bbs.posY += moveY;

                    if (firstVisible == -1) {
                        if (bbs.posY + bbs.height > originY) {
                            firstVisible = i;
                        }
                    } else if (lastVisible == -1) {
                        if (bbs.posY > originY + height) {
                            lastVisible = i + 1;
                        }
                    }
                } else if (items[i] instanceof TextRow) {
                    row = ((TextRow) items[i]);
                    row.posY += moveY;

                    if (firstVisible == -1) {
                        if (row.posY + row.height > originY) {
                            firstVisible = i;
                        }
                    } else if (lastVisible == -1) {
                        if (row.posY > originY + height) {
                            lastVisible = i + 1;
                        }
                    }
                } else if (items[i] instanceof ImageItem) {
                    image = (ImageItem) items[i];
                    image.posY += moveY;

                    if (firstVisible == -1) {
                        if (image.posY + image.height > originY) {
                            firstVisible = i;
                        }
                    } else if (lastVisible == -1) {
                        if (image.posY > originY + height) {
                            lastVisible = i + 1;
                        }
                    }
                }
            }

            if (firstVisible == -1) {
                firstVisible = 0;
            }
            if (lastVisible == -1) {
                lastVisible = itemCount;
            }
        } catch (Exception e) {
            e.toString();
        }
    }

    /**
     * Index -1 stands for the slot before item 0 and returns the origin; an unknown type returns
     * 0.
     */
    private int getItemX(int index) {
        if (index == -1) {
            return originX;
        }
        if (items[index] instanceof BowlBatSelector) {
            return ((BowlBatSelector) items[index]).posX;
        }
        if (items[index] instanceof TextRow) {
            return ((TextRow) items[index]).posX;
        }
        if (items[index] instanceof ImageItem) {
            return ((ImageItem) items[index]).posX;
        }
        return 0;
    }

    /**
     * Same rule as getItemX: -1 returns originY so the first item starts at the top.
     */
    private int getItemY(int index) {
        if (index == -1) {
            return originY;
        }
        if (items[index] instanceof BowlBatSelector) {
            return ((BowlBatSelector) items[index]).posY;
        }
        if (items[index] instanceof TextRow) {
            return ((TextRow) items[index]).posY;
        }
        if (items[index] instanceof ImageItem) {
            return ((ImageItem) items[index]).posY;
        }
        return 0;
    }

    /**
     * Index -1 returns 0, so the first item is placed with no gap.
     */
    private int getItemWidth(int index) {
        if (index == -1) {
            return 0;
        }
        if (items[index] instanceof BowlBatSelector) {
            return ((BowlBatSelector) items[index]).width;
        }
        if (items[index] instanceof TextRow) {
            return ((TextRow) items[index]).width;
        }
        if (items[index] instanceof ImageItem) {
            return ((ImageItem) items[index]).width;
        }
        return 0;
    }

    /**
     * As getItemWidth, but for heights along the vertical axis.
     */
    private int getItemHeight(int index) {
        if (index == -1) {
            return 0;
        }
        if (items[index] instanceof BowlBatSelector) {
            return ((BowlBatSelector) items[index]).height;
        }
        if (items[index] instanceof TextRow) {
            return ((TextRow) items[index]).height;
        }
        if (items[index] instanceof ImageItem) {
            return ((ImageItem) items[index]).height;
        }
        return 0;

    }

    /* returns true if successfully begin drag */
    public final boolean beginDrag(int dragX, int dragY) {
        // Any press stops a running fling and zeroes velocity, even a press outside the clip. Only
        // a press strictly inside the clip, not on its border, starts a drag.
        boolean begin = false;

        flinging = false;
        dragState = 0;
        velocity = 0;

        if (dragState == 0 && dragX > originX && dragX < originX + width && dragY > originY && dragY < originY + height)
        {
            begin = true;
            dragState = 1;
            dragStartX = dragX;
            dragStartY = dragY;

            BowlBatSelector bbs = null;
            TextRow row = null;
            ImageItem image = null;

            hitIndex = -1;
            // The scan runs from firstVisible to the end and stops at the first match, so where
            // items overlap the lower index wins.
            for (int i = firstVisible; i < itemCount; ++i) {
                if (items == null || i >= items.length || items[i] == null) {
                    continue;
                } else if (items[i] instanceof BowlBatSelector) {
                    bbs = (BowlBatSelector) items[i];
                    if (bbs.contains(dragX, dragY)) {
                        hitIndex = i;
                        break;
                    }
                } else if (items[i] instanceof TextRow) {
                    row = (TextRow) items[i];
                    if (orientation == 0) {
                        // In vertical mode, rows and images are hit across the list's full width
                        // rather than their own; e.g. width 200 and posX 10 accept x from 11 to
                        // 209. In horizontal mode the list's height is used instead.
                        if (dragX > row.posX && dragX < row.posX + width && dragY > row.posY
                                && dragY < row.posY + row.height) {
                            hitIndex = i;
                            break;
                        }
                    } else {
                        if (dragX > row.posX && dragX < row.posX + row.width && dragY > row.posY
                                && dragY < row.posY + height) {
                            hitIndex = i;
                            break;
                        }
                    }
                } else if (items[i] instanceof ImageItem) {
                    image = (ImageItem) items[i];
                    if (orientation == 0) {
                        if (dragX > image.posX && dragX < image.posX + width && dragY > image.posY
                                && dragY < image.posY + image.height) {
                            hitIndex = i;
                            break;
                        }
                    } else {
                        if (dragX > image.posX && dragX < image.posX + image.width && dragY > image.posY
                                && dragY < image.posY + height) {
                            hitIndex = i;
                            break;
                        }
                    }
                }
            }
        }

        return begin;
    }

    public final int endDrag(int dragX, int dragY) {

        // Returns the tapped index or -1. A tap counts only when the release is inside the clip,
        // over the same item the press hit, and no dragTo step cleared hitIndex between them.
        // While a fling runs it always returns -1.
        if (!flinging) {
            if (dragState == 1 && hitIndex > -1) {
                dragState = 0;
                boolean ok = false;

                BowlBatSelector bbs = null;
                TextRow row = null;
                ImageItem image = null;

                /* check if this is still draggable mode */
                if (dragX > originX && dragX < originX + width && dragY > originY && dragY < originY + height) {
                    dragState = 1;
                    dragStartX = dragX;
                    dragStartY = dragY;
                } else {
                    hitIndex = -1;
                }

                if (dragState == 1) {
                    // The release is tested only against items in the current window.
                    for (int i = firstVisible; i < lastVisible; ++i) {
                        if (items[i] == null) {
                            continue;
                        } else if (items[i] instanceof BowlBatSelector) {
                            bbs = ((BowlBatSelector) items[i]);
                            if (bbs.contains(dragX, dragY)) {
                                if (hitIndex == i) {
                                    ok = true;
                                }
                                // For selectors the scan stops at the first containing item; rows
                                // and images keep scanning but match only hitIndex.
                                break;
                            }

                        } else if (items[i] instanceof TextRow) {
                            row = (TextRow) items[i];
                            if (orientation == 0) {
                                if (dragX > row.posX && dragX < row.posX + width && dragY > row.posY
                                        && dragY < row.posY + row.height && hitIndex == i) {
                                    ok = true;
                                }
                            } else {
                                if (dragX > row.posX && dragX < row.posX + row.width && dragY > row.posY
                                        && dragY < row.posY + height && hitIndex == i) {
                                    ok = true;
                                }
                            }
                        } else if (items[i] instanceof ImageItem) {
                            image = (ImageItem) items[i];
                            if (orientation == 0) {
                                if (dragX > image.posX && dragX < image.posX + width && dragY > image.posY
                                        && dragY < image.posY + image.height && hitIndex == i) {
                                    ok = true;
                                }
                            } else {
                                if (dragX > image.posX && dragX < image.posX + image.width && dragY > image.posY
                                        && dragY < image.posY + height && hitIndex == i) {
                                    ok = true;
                                }
                            }
                        }
                    }

                    dragState = 0;
                    if (!ok) {
                        hitIndex = -1;
                    }
                }

                // Every release that had a hit clears all selector drag offsets.
                for (byte i = 0; i < itemCount; ++i) {
                    if (items[i] instanceof BowlBatSelector) {
                        bbs = (BowlBatSelector) items[i];
                        bbs.dragOffset = 0;
                    }
                }
            } else {
                dragState = 0;
                hitIndex = -1;
            }

            // always try to fling to the new location
            if (Math.abs(velocity) > 0) {
                if (scrollX > originX) {
                    velocity = 0;
                } else if (scrollX < originX - scrollRangeX) {
                    velocity = 0;
                } else if (velocity > 40) {
                    velocity = 40;
                } else if (velocity < -40) {
                    velocity = -40;
                }
                startFling();

            } else if (scrollX > originX || scrollX < originX - scrollRangeX) {
                startFling();
            }

            // Runs after the X block and may still change velocity, which the already started
            // fling thread reads on each pass.
            if (Math.abs(velocity) > 0) {
                if (scrollY > originY) {
                    velocity = 0;
                } else if (scrollY < originY - scrollRangeY) {
                    velocity = 0;
                } else if (velocity > 40) {
                    velocity = 40;
                } else if (velocity < -40) {
                    velocity = -40;
                }
                startFling();

            } else if (scrollY > originY) {
                startFling();
            } else if (scrollY < originY - scrollRangeY) {
                startFling();
            }

        } else {
            hitIndex = -1;
        }

        return hitIndex;

    }

    /**
     * Does nothing unless the content overflows and no fling runs already, since endDrag may ask
     * twice for one release. The loop coasts while velocity is non-zero and otherwise moves 20 px
     * per step back toward the nearest bound. It ends only when flinging is cleared.
     */
    private void startFling() {
        if (scrollable && !flinging) {
            flinging = true;

            // The thread writes scrollX/Y, item positions and the thumb, which dragTo and paint
            // also use.
            new Thread() {
                public final void run() {
                    while (flinging) {
                        if (velocity != 0) {
                            nextTick(ScrollList.this);
                            // Between steps the loop counts about 81 passes of the tick, then
                            // sleeps 20 ms after a step.
                            if (getTick(ScrollList.this) > 80) {
                                if (orientation == 0) {
                                    int beforeScrollY = scrollY;
                                    scrollY += velocity;
                                    moveItemsY(scrollY - beforeScrollY);
                                    // E.g. originY 40, scrollY -110 and divisor 3: thumbY = 40 +
                                    // 150/3 = 90.
                                    thumbY = originY + (originY - scrollY) / speedDivisor;
                                } else if (orientation == 1) {
                                    int beforeScrollX = scrollX;
                                    scrollX += velocity;
                                    moveItemsX(scrollX - beforeScrollX);
                                    thumbX = originX + (originX - scrollX) / speedDivisor;
                                }
                                setTick(ScrollList.this, (byte) 0);
                                // Decay example: velocity 10 moves 10, 8, 6, 4, 2, which is 30 px
                                // in total, and then the loop switches to springback.
                                if (velocity > 0) {
                                    velocity -= 2;
                                    if (velocity < 0) {
                                        velocity = 0;
                                    }
                                } else if (velocity < 0) {
                                    velocity += 2;
                                    if (velocity > 0) {
                                        velocity = 0;
                                    }
                                }
                                if (velocity != 0) {
                                    try {
                                        Thread.sleep(20L);
                                    } catch (Exception e) {
                                    }
                                }
                            }
                            // While coasting, the springback code below is skipped.
                            continue;
                        }
                        nextTick(ScrollList.this);
                        if (getTick(ScrollList.this) > 80) {
                            if (orientation == 0) {
                                // Springback moves 20 px per step and clamps at the bound; e.g. 45
                                // px over takes three steps: 25, 5, 0.
                                if (scrollY > originY) {
                                    int beforeScrollY = scrollY;
                                    scrollY -= 20;
                                    if (scrollY < originY) {
                                        scrollY = originY;
                                    }
                                    moveItemsY(scrollY - beforeScrollY);
                                    try {
                                        Thread.sleep(20L);
                                    } catch (Exception e) {
                                    }
                                } else if (scrollY < originY - scrollRangeY) {
                                    int beforeScrollY = scrollY;
                                    scrollY += 20;
                                    if (scrollY > originY - scrollRangeY) {
                                        scrollY = originY - scrollRangeY;
                                    }
                                    moveItemsY(scrollY - beforeScrollY);
                                    try {
                                        Thread.sleep(20L);
                                    } catch (Exception e) {
                                    }
                                } else {
                                    // Once back in range the loop ends, and the thread clears
                                    // flinging by itself only here.
                                    flinging = false;
                                }
                                // The thumb follows the offset after every step.
                                thumbY = originY + (originY - scrollY) / speedDivisor;
                            } else if (orientation == 1) {
                                if (scrollX > originX) {
                                    int beforeScrollX = scrollX;
                                    scrollX -= 20;
                                    if (scrollX < originX) {
                                        scrollX = originX;
                                    }
                                    moveItemsX(scrollX - beforeScrollX);
                                    try {
                                        Thread.sleep(20L);
                                    } catch (Exception e) {
                                    }
                                } else if (scrollX < originX - scrollRangeX) {
                                    int beforeScrollX = scrollX;
                                    scrollX += 20;
                                    if (scrollX > originX - scrollRangeX) {
                                        scrollX = originX - scrollRangeX;
                                    }
                                    moveItemsX(scrollX - beforeScrollX);
                                    try {
                                        Thread.sleep(20L);
                                    } catch (Exception e) {
                                    }
                                } else {
                                    // Either branch clears flinging once the content is back in
                                    // range.
                                    flinging = false;
                                }
                                thumbX = originX + (originX - scrollX) / speedDivisor;
                            }
                        }
                    }
                };
            }.start();
        }
    }

    /**
     * Returns the value before the increment; the fling loop ignores it.
     */
    public static byte nextTick(ScrollList obj) {
        return obj.tick++;
    }

    public static byte getTick(ScrollList obj) {
        return obj.tick;
    }

    /**
     * Returns the stored value.
     */
    public static byte setTick(ScrollList obj, byte tick) {
        return obj.tick = tick;
    }

    public final void dragTo(int dragX, int dragY) {
        try {
            // Ignored unless the list scrolls, a drag is live and the pointer is strictly inside
            // the clip.
            if (!scrollable) {
                return;
            } else if (dragState != 1) {
                return;
            } else if (dragX <= originX || dragX >= originX + width || dragY <= originY || dragY >= originY + height) {
                return;
            }

            if (orientation == 0) {
                int beforeScrollY = scrollY;

                // The 50 px strip at the right edge acts as the scrollbar. Content moves opposite
                // to the finger, scaled by speedDivisor, so the thumb tracks the finger; e.g.
                // divisor 3 and a 10 px move down give scrollY -30 and the thumb +10.
                if (dragX > originX + width - 50 && dragX < originX + width && dragY > originY && dragY < originY
                        + height) {
                    scrollY -= (dragY - dragStartY) * speedDivisor;
                    dragStartY = dragY;
                    if (scrollY > originY) {
                        scrollY = originY;
                    } else if (scrollY < originY - scrollRangeY) {
                        scrollY = originY - scrollRangeY;
                    }
                } else if (dragState == 1) {
                    // Outside the strip, content follows the finger 1:1.
                    scrollY += dragY - dragStartY;
                    dragStartY = dragY;
                }

                // Both vertical modes are clamped, so a vertical drag never leaves the range.
                if (scrollY < originY - scrollRangeY) {
                    scrollY = originY - scrollRangeY;
                } else if (scrollY > originY) {
                    scrollY = originY;
                }

                // moveY
                moveItemsY(scrollY - beforeScrollY);

                // Velocity is the delta applied after clamping, so pushing against a bound leaves
                // it at 0.
                velocity = scrollY - beforeScrollY;
            } else if (orientation == 1) {
                int beforeScrollX = scrollX;

                // The horizontal drag has no clamp and no strip; endDrag springs an out-of-range
                // offset back.
                if (dragState == 1) {
                    scrollX += dragX - dragStartX;
                    dragStartX = dragX;
                }

                // moveX
                moveItemsX(scrollX - beforeScrollX);

                velocity = scrollX - beforeScrollX;
            }
            // Any call that passes the checks cancels the tap, even if nothing moved.
            hitIndex = -1;

            if (orientation == 0) {
                thumbY = originY + (originY - scrollY) / speedDivisor;
            } else if (orientation == 1) {
                thumbX = originX + (originX - scrollX) / speedDivisor;
            }
        } catch (Exception e) {
            // Exceptions are caught and discarded, leaving any moves already done in place.
            e.toString();
        }
    }

    /**
     * Stops a fling and nulls every slot, while itemCount, the content sizes, the ranges and the
     * offsets keep their values. paint and endDrag skip null slots.
     */
    public final void clear() {
        flinging = false;
        int length = items.length;
        for (byte i = 0; i < length; ++i) {
            items[i] = null;
        }
    }

    public final void paint(Graphics graphics) {
        BowlBatSelector bbs = null;
        TextRow row = null;
        ImageItem image = null;

        // The clip is widened by 1 px on each side.
        graphics.setClip(originX - 1, originY - 1, width + 2, height + 2);

        if (firstVisible == -1)
            firstVisible = 0;
        if (lastVisible == -1)
            firstVisible = itemCount;

        // Only items in the window that also meet the clip rectangle are drawn.
        for (int i = firstVisible; i < lastVisible; ++i) {
            if (items[i] == null) {
                continue;
            } else if (items[i] instanceof BowlBatSelector) {
                bbs = ((BowlBatSelector) items[i]);
                if (originX < bbs.posX + bbs.width && bbs.posX < originX + width && originY < bbs.posY + bbs.height
                        && bbs.posY < originY + height) {
                    bbs.paint(graphics);
                }
            } else if (items[i] instanceof TextRow) {
                row = ((TextRow) items[i]);
                if (originX < row.posX + row.width && row.posX < originX + width && originY < row.posY + row.height
                        && row.posY < originY + height) {
                    // Rows are drawn in black.
                    graphics.setColor(0);
                    row.draw(graphics);
                    if (i == hitIndex) {
                    }
                }
            } else if (items[i] instanceof ImageItem) {
                image = ((ImageItem) items[i]);
                if (originX < image.posX + image.width && image.posX < originX + width && originY < image.posY
                        + image.height && image.posY < originY + height) {
                    image.draw(graphics);
                    if (i == hitIndex) {
                        graphics.setColor(0xFF0000);
                    }
                }
            }
        }

        if (scrollable) {
            graphics.setColor(0xFF3300);
            if (orientation == 0) {
                // Vertical thumb: a 10 px wide bar at the right edge. Horizontal thumb: an 8 px
                // high bar 12 px above the bottom.
                graphics.fillRoundRect(originX + width - 10, thumbY, 10, thumbHeight, 5, 5);
            } else if (orientation == 1) {
                graphics.fillRoundRect(thumbX, originY + height - 12, thumbWidth, 8, 5, 5);
            }
        }
        // Resets the clip to the whole canvas so later drawing is not clipped.
        graphics.setClip(0, 0, canvas.getWidth(), canvas.getHeight());
    }
}
