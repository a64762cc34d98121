/*
 * Builds the ordered rows for report and action dialogs, either from a dialog type plus flags
 * about the viewer or from an archive visibility value plus two flags. Each row is a ReportItem
 * that pairs a label, given as a string resource id or a literal string, with a color resource id,
 * an event code and an optional tracking key. Rows come back in the order they are added. Neither
 * function keeps any state, and each call builds a new list. A type or visibility value with no
 * branch gives an empty list, and every non-empty list ends with an event 7 row.
 */
package com.ixberel.media17.modules.clip.args

import com.ixberel.media17.modules.archive.model.ArchiveMetadata

object ReportDialogListUtil {

    // textResource and colorResource hold string and color resource ids; event is the dialog action code
    @JvmStatic
    fun getReportItems(
        dialogType: Int,
        isOwner: Boolean = false,
        isModerator: Boolean = false,
        isBlocked: Boolean = false,
        isJapan: Boolean = false
    ): MutableList<ReportItem> {
        // A new list is made on each call and returned as the same MutableList, so callers may add
        // or remove rows. Flags left out of the call default to false.
        val itemList = mutableListOf<ReportItem>()
        // The when has no else branch. Type 4, negative values and anything above 9 match nothing,
        // so an empty list is returned. Only the branches below read the flags they need, and type
        // 0, 3, 5, 6 and 7 ignore every flag.
        when (dialogType) {
            // Type 0 gives five rows. The first four all carry event 0 and the same color, so only
            // their text resource tells them apart. The closing row is event 7 with a different
            // color.
            0 -> {
                itemList.add(
                    ReportDialogText(
                        textResource = 2131889771,
                        colorResource = 2131100039,
                        event = 0
                    )
                )
                itemList.add(
                    ReportDialogText(
                        textResource = 2131889211,
                        colorResource = 2131100039,
                        event = 0
                    )
                )
                itemList.add(
                    ReportDialogText(
                        textResource = 2131888033,
                        colorResource = 2131100039,
                        event = 0
                    )
                )
                itemList.add(
                    ReportDialogText(
                        textResource = 2131891028,
                        colorResource = 2131100039,
                        event = 0
                    )
                )
                itemList.add(
                    ReportDialogText(
                        textResource = 2131888921,
                        colorResource = 2131100862,
                        event = 7
                    )
                )
            }
            1 -> {
                // The branch order matters because isOwner is checked before isModerator. A viewer
                // who is both gets the owner rows, so isOwner=true and isModerator=true gives
                // [event 1, event 7] and no event 6 row.
                when {
                    isOwner -> {
                        itemList.add(
                            ReportDialogText(
                                textResource = 2131888919,
                                colorResource = 2131100950,
                                event = 1
                            )
                        )
                        itemList.add(
                            ReportDialogText(
                                textResource = 2131888921,
                                colorResource = 2131100862,
                                event = 7
                            )
                        )
                    }
                    // A moderator who is not the owner gets three rows: 8, 6 and 7. The first row
                    // uses the same text and color as the owner's event 1 row, but its event is 8.
                    isModerator -> {
                        itemList.add(
                            ReportDialogText(
                                textResource = 2131888919,
                                colorResource = 2131100950,
                                event = 8
                            )
                        )
                        itemList.add(
                            ReportDialogText(
                                textResource = 2131888022,
                                colorResource = 2131100039,
                                event = 6
                            )
                        )
                        itemList.add(
                            ReportDialogText(
                                textResource = 2131888921,
                                colorResource = 2131100862,
                                event = 7
                            )
                        )
                    }
                    else -> {
                        // A viewer who is neither owner nor moderator gets two rows, 6 and 7.
                        // These are the moderator's last two rows with the event 8 row left out.
                        itemList.add(
                            ReportDialogText(
                                textResource = 2131888022,
                                colorResource = 2131100039,
                                event = 6
                            )
                        )
                        itemList.add(
                            ReportDialogText(
                                textResource = 2131888921,
                                colorResource = 2131100862,
                                event = 7
                            )
                        )
                    }
                }
            }
            2 -> {
                // As in type 1, isOwner is tested first, so a viewer who is also a moderator is
                // handled inside the owner branch through the nested isModerator check and never
                // reaches the moderator branch below.
                when {
                    isOwner -> {
                        // An owner who is also a moderator gets five rows: 1, 4, 2, 3 and 7. An
                        // owner who is not a moderator gets the same rows without 4 and 2, so
                        // three rows: 1, 3 and 7.
                        if (isModerator) {
                            itemList.add(
                                ReportDialogText(
                                    textResource = 2131891433,
                                    colorResource = 2131100950,
                                    event = 1
                                )
                            )
                            itemList.add(
                                ReportDialogText(
                                    textResource = 2131891466,
                                    colorResource = 2131100039,
                                    event = 4
                                )
                            )
                            itemList.add(
                                ReportDialogText(
                                    textResource = 2131891722,
                                    colorResource = 2131100039,
                                    event = 2
                                )
                            )
                            itemList.add(
                                ReportDialogText(
                                    textResource = 2131888734,
                                    colorResource = 2131100039,
                                    event = 3
                                )
                            )
                            itemList.add(
                                ReportDialogText(
                                    textResource = 2131888921,
                                    colorResource = 2131100862,
                                    event = 7
                                )
                            )
                        } else {
                            itemList.add(
                                ReportDialogText(
                                    textResource = 2131891433,
                                    colorResource = 2131100950,
                                    event = 1
                                )
                            )
                            itemList.add(
                                ReportDialogText(
                                    textResource = 2131888734,
                                    colorResource = 2131100039,
                                    event = 3
                                )
                            )
                            itemList.add(
                                ReportDialogText(
                                    textResource = 2131888921,
                                    colorResource = 2131100862,
                                    event = 7
                                )
                            )
                        }
                    }
                    // A moderator who is not the owner gets six rows: 8, 4, 2, 6, 5 and 7. The
                    // first row reuses the text and color of the owner's event 1 row but carries
                    // event 8, the same pattern as in type 1.
                    isModerator -> {
                        itemList.add(
                            ReportDialogText(
                                textResource = 2131891433,
                                colorResource = 2131100950,
                                event = 8
                            )
                        )
                        itemList.add(
                            ReportDialogText(
                                textResource = 2131891466,
                                colorResource = 2131100039,
                                event = 4
                            )
                        )
                        itemList.add(
                            ReportDialogText(
                                textResource = 2131891722,
                                colorResource = 2131100039,
                                event = 2
                            )
                        )
                        itemList.add(
                            ReportDialogText(
                                textResource = 2131888022,
                                colorResource = 2131100039,
                                event = 6
                            )
                        )
                        itemList.add(
                            ReportDialogText(
                                textResource = 2131891432,
                                colorResource = 2131100950,
                                event = 5
                            )
                        )
                        itemList.add(
                            ReportDialogText(
                                textResource = 2131888921,
                                colorResource = 2131100862,
                                event = 7
                            )
                        )
                    }
                    else -> {
                        // A viewer who is neither owner nor moderator gets the last three
                        // moderator rows: 6, 5 and 7.
                        itemList.add(
                            ReportDialogText(
                                textResource = 2131888022,
                                colorResource = 2131100039,
                                event = 6
                            )
                        )
                        itemList.add(
                            ReportDialogText(
                                textResource = 2131891432,
                                colorResource = 2131100950,
                                event = 5
                            )
                        )
                        itemList.add(
                            ReportDialogText(
                                textResource = 2131888921,
                                colorResource = 2131100862,
                                event = 7
                            )
                        )
                    }
                }
            }
            // Type 3 is the only branch that sets matomoKey, with one distinct key per row. Every
            // other row keeps the default null. The flags are ignored here.
            3 -> {
                itemList.add(
                    ReportDialogText(
                        textResource = 2131889496,
                        colorResource = 2131099907,
                        event = 9,
                        matomoKey = "leaveButton"
                    )
                )
                itemList.add(
                    ReportDialogText(
                        textResource = 2131889498,
                        colorResource = 2131099709,
                        event = 10,
                        matomoKey = "newGroupButton"
                    )
                )
                itemList.add(
                    ReportDialogText(
                        textResource = 2131888921,
                        colorResource = 2131100862,
                        event = 7,
                        matomoKey = "cancelButton"
                    )
                )
            }
            // Types 5 to 9 close with an event 7 row that uses text 2131890160 and color
            // 2131100833. Types 0 to 3 use 2131888921 and 2131100862 for their event 7 row. Type 5
            // gives two rows, 16 and 7.
            5 -> {
                itemList.add(
                    ReportDialogText(
                        textResource = 2131890159,
                        colorResource = 2131100870,
                        event = 16
                    )
                )
                itemList.add(
                    ReportDialogText(
                        textResource = 2131890160,
                        colorResource = 2131100833,
                        event = 7
                    )
                )
            }
            // Type 6 gives three rows, 17, 19 and 7, regardless of the flags.
            6 -> {
                itemList.add(
                    ReportDialogText(
                        textResource = 2131890166,
                        colorResource = 2131099709,
                        event = 17
                    )
                )
                itemList.add(
                    ReportDialogText(
                        textResource = 2131890074,
                        colorResource = 2131100870,
                        event = 19
                    )
                )
                itemList.add(
                    ReportDialogText(
                        textResource = 2131890160,
                        colorResource = 2131100833,
                        event = 7
                    )
                )
            }
            // Type 7 gives two rows, 18 and 7, regardless of the flags.
            7 -> {
                itemList.add(
                    ReportDialogText(
                        textResource = 2131890211,
                        colorResource = 2131100870,
                        event = 18
                    )
                )
                itemList.add(
                    ReportDialogText(
                        textResource = 2131890160,
                        colorResource = 2131100833,
                        event = 7
                    )
                )
            }
            8 -> {
                // Only moderators get rows 21, 8 and 20 before the closing row. Any other viewer
                // gets a one-row list that holds only the event 7 row.
                if (isModerator) {
                    itemList.add(
                        ReportDialogText(
                            textResource = 2131892325,
                            colorResource = 2131099709,
                            event = 21
                        )
                    )
                    itemList.add(
                        ReportDialogText(
                            textResource = 2131887356,
                            colorResource = 2131099709,
                            event = 8
                        )
                    )
                    itemList.add(
                        ReportDialogText(
                            textResource = 2131887365,
                            colorResource = 2131099709,
                            event = 20
                        )
                    )
                }
                itemList.add(
                    ReportDialogText(
                        textResource = 2131890160,
                        colorResource = 2131100833,
                        event = 7
                    )
                )
            }
            9 -> {
                // isJapan changes only the text resource of this first row. Its event stays 22
                // either way, so code that handles the event does not need to know which label was
                // shown.
                itemList.add(
                    ReportDialogText(
                        textResource = if (isJapan) 2131893514 else 2131888153,
                        colorResource = 2131099709,
                        event = 22
                    )
                )
                // Row 23 is added for every viewer, whatever the flags.
                itemList.add(
                    ReportDialogText(
                        textResource = 2131891932,
                        colorResource = 2131099709,
                        event = 23
                    )
                )
                // Moderators get eight more rows, events 24 to 31 in order, between row 23 and the
                // closing row. A moderator list therefore has 11 rows: 22, 23, 24 to 31, and 7.
                // Other viewers get three rows: 22, 23 and 7.
                if (isModerator) {
                    itemList.add(
                        ReportDialogText(
                            textResource = 2131893528,
                            colorResource = 2131100870,
                            event = 24
                        )
                    )
                    itemList.add(
                        ReportDialogText(
                            textResource = 2131893529,
                            colorResource = 2131100870,
                            event = 25
                        )
                    )
                    // This is the only row built as ReportDialogTextString. Its label is this
                    // fixed literal and is not looked up through a string resource, so code that
                    // shows the rows has to handle both ReportItem subtypes.
                    itemList.add(
                        ReportDialogTextString(
                            text = "Admin Verify Action >",
                            colorResource = 2131099709,
                            event = 26
                        )
                    )
                    itemList.add(
                        ReportDialogText(
                            textResource = 2131891789,
                            colorResource = 2131100870,
                            event = 27
                        )
                    )
                    itemList.add(
                        ReportDialogText(
                            textResource = 2131888658,
                            colorResource = 2131100870,
                            event = 28
                        )
                    )
                    itemList.add(
                        ReportDialogText(
                            textResource = 2131887347,
                            colorResource = 2131100870,
                            event = 29
                        )
                    )
                    itemList.add(
                        ReportDialogText(
                            textResource = 2131887351,
                            colorResource = 2131100870,
                            event = 30
                        )
                    )
                    itemList.add(
                        ReportDialogText(
                            textResource = 2131887353,
                            colorResource = 2131100870,
                            event = 31
                        )
                    )
                }
                // This closing row is added for every viewer, moderator or not.
                itemList.add(
                    ReportDialogText(
                        textResource = 2131890160,
                        colorResource = 2131100833,
                        event = 7
                    )
                )
            }
        }
        // The list is returned as built, with no sorting or removal of duplicates, so the order
        // rows were added is the order callers receive.
        return itemList
    }

    /**
     * Builds rows for an archive from its visibility value. The return type is
     * List<ReportDialogText>, so every row has a resource label, and the ReportDialogTextString
     * variant cannot appear here.
     */
    @JvmStatic
    fun getReportTexts(@ArchiveMetadata.ArchiveVisible visible: Int, isOwner: Boolean, canReportAsArchive: Boolean): List<ReportDialogText> {
        // apply runs the when on the new list and then returns that list, so adding the rows and
        // returning them happen in a single expression.
        return mutableListOf<ReportDialogText>().apply {
            // Visibility values other than 1 and 2 reach the empty else branch and return an empty
            // list.
            when (visible) {
                1 -> {
                    // The two flags are checked separately. With isOwner=false and
                    // canReportAsArchive=false only the event 7 row is returned. With both flags
                    // true the rows are 8, 12, 13 and 7. With only canReportAsArchive true the
                    // rows are 12, 13 and 7.
                    if (isOwner)
                        add(
                            ReportDialogText(
                                textResource = 2131886099,
                                colorResource = 2131100950,
                                event = 8
                            )
                        )
                    // Rows 12 and 13 are added or left out together. There is no case where only
                    // one of them is present.
                    if (canReportAsArchive) {
                        add(
                            ReportDialogText(
                                textResource = 2131886112,
                                colorResource = 2131100039,
                                event = 12
                            )
                        )
                        add(
                            ReportDialogText(
                                textResource = 2131886218,
                                colorResource = 2131100039,
                                event = 13
                            )
                        )
                    }

                    // The closing event 7 row uses the same text as in types 0 to 3 of
                    // getReportItems, but its color is 2131100840 instead of 2131100862.
                    add(
                        ReportDialogText(
                            textResource = 2131888921,
                            colorResource = 2131100840,
                            event = 7
                        )
                    )
                }
                // Visibility 2 ignores isOwner and canReportAsArchive and gives exactly two rows,
                // 11 and 7.
                2 -> {
                    add(
                        ReportDialogText(
                            textResource = 2131886146,
                            colorResource = 2131100039,
                            event = 11
                        )
                    )
                    add(
                        ReportDialogText(
                            textResource = 2131888921,
                            colorResource = 2131100840,
                            event = 7
                        )
                    )
                }
                else -> {}
            }
        }
    }
}
