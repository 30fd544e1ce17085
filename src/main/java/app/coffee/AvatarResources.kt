/*
 * Maps avatar numbers to drawable resources for user profiles, choosing the image set by the model
 * name of the current machine from MachineManager. getAvatars lists twelve numbered avatars whose
 * ids match the first model group in getAvatarIcon. getProfileAvatar turns an account's icon name
 * and colour into a number plus a drawable, and getAvatarIcon turns a number back into a drawable.
 * Each model group numbers its images differently, so a number only has meaning together with the
 * model it was chosen for. The machine is looked up on every call.
 */
package app.coffee

import app.account.AccountModifier
import analytics2.MachineManager
import it.zensalio.R

object AvatarResources {

   /**
    * Builds a new list on each call. Ids 1 to 12 line up with the PD_ELITE, PD_CLASS, PD_S_RESTYLE
    * and DINAMICA branch of getAvatarIcon, so renumbering here must be mirrored there. Every entry
    * passes false as its last argument.
    */
   fun getAvatars() : List<BtProfile> {
        return listOf(
            BtProfile(
                1,
                R.drawable.ic_user_man_short_hair_light_blue,
                false,
            ),
            BtProfile(
                2,
                R.drawable.ic_user_man_moustaches_green,
                false,
            ),
            BtProfile(
                3,
                R.drawable.ic_user_man_bearded_orange,
                false,
            ),
            BtProfile(
                4,
                R.drawable.ic_user_man_glasses_red,
                false,
            ),
            BtProfile(
                5,
                R.drawable.ic_user_man_longer_light_blue,
                false,
            ),
            BtProfile(
                6,
                R.drawable.ic_user_man_curly_green,
                false,
            ),
            BtProfile(
                7,
                R.drawable.ic_user_woman_fringe_orange,
                false,
            ),
            BtProfile(
                8,
                R.drawable.ic_user_woman_short_hair_red,
                false,
            ),
            BtProfile(
                9,
                R.drawable.ic_user_woman_longer_light_blue,
                false,
            ),
            BtProfile(
                10,
                R.drawable.ic_user_woman_curly_green,
                false,
            ),
            BtProfile(
                11,
                R.drawable.ic_user_woman_mid_hair_orange,
                false,
            ),
            BtProfile(
                12,
                R.drawable.ic_user_woman_bob_red,
                false,
            )
        )
    }

    /**
     * Picks an image by model group first, then by the profile's iconName, then by its color. A
     * null profile, an unknown iconName or an unknown color falls back to that group's default.
     * The returned number is chosen so that getAvatarIcon gives back the same drawable on the same
     * model: on PD_SOUL, profile_2 with blue yields 5, and getAvatarIcon(5) returns
     * ic_user_woman_light_blue.
     */
    fun getProfileAvatar(profile: AccountModifier?): AvatarInfo {
        val machine = MachineManager.getInstance().getMachine()
        // With no machine, the safe call yields null and toString turns it into the text "null".
        // That matches no branch, so it lands in the final else.
        val machineName = machine?.getModelName().toString()
        return when (machineName) {
            "PD_SOUL_BETTER",
            "PD_SOUL",
            "MAESTOSA_GOOD",
            "MAESTOSA_BEST" -> {
                // A null profile gives a null iconName and reaches else. Inside the named
                // branches, profile is smart-cast to non-null, so profile.color needs no safe
                // call.
                when (profile?.iconName) {
                    "profile_1" -> {
                        // Numbers in this group come in colour blocks of three in kid, woman, man
                        // order: orange 1-3, light blue 4-6, brown 7-9, green 10-12, yellow 13-15,
                        // red 16-18. So kid yellow is 13.
                        when (profile.color) {
                            "orange" -> AvatarInfo(1, R.drawable.ic_user_kid_orange)
                            "yellow" -> AvatarInfo(13, R.drawable.ic_user_kid_yellow)
                            "red" -> AvatarInfo(16, R.drawable.ic_user_kid_red)
                            "blue" -> AvatarInfo(4, R.drawable.ic_user_kid_light_blue)
                            "brown" -> AvatarInfo(7, R.drawable.ic_user_kid_brown)
                            "green" -> AvatarInfo(10, R.drawable.ic_user_kid_green)
                            else -> AvatarInfo(3, R.drawable.ic_user_man_orange)
                        }
                    }

                    "profile_2" -> {
                        when (profile.color) {
                            "orange" -> AvatarInfo(2, R.drawable.ic_user_woman_orange)
                            "yellow" -> AvatarInfo(14, R.drawable.ic_user_woman_yellow)
                            "red" -> AvatarInfo(17, R.drawable.ic_user_woman_red)
                            "blue" -> AvatarInfo(5, R.drawable.ic_user_woman_light_blue)
                            "brown" -> AvatarInfo(8, R.drawable.ic_user_woman_brown)
                            "green" -> AvatarInfo(11, R.drawable.ic_user_woman_green)
                            else -> AvatarInfo(3, R.drawable.ic_user_man_orange)
                        }
                    }

                    "profile_3" -> {
                        when (profile.color) {
                            "orange" -> AvatarInfo(3, R.drawable.ic_user_man_orange)
                            "yellow" -> AvatarInfo(15, R.drawable.ic_user_man_yellow)
                            "red" -> AvatarInfo(18, R.drawable.ic_user_man_red)
                            "blue" -> AvatarInfo(6, R.drawable.ic_user_man_light_blue)
                            "brown" -> AvatarInfo(9, R.drawable.ic_user_man_brown)
                            "green" -> AvatarInfo(12, R.drawable.ic_user_man_green)
                            else -> AvatarInfo(3, R.drawable.ic_user_man_orange)
                        }
                    }

                    else -> {
                        // The default for this group is avatar 3, the orange man image.
                        AvatarInfo(3, R.drawable.ic_user_man_orange)
                    }
                }
            }

            "STRIKER_COLD-BREW",
            "STRIKER_GOOD",
            "STRIKER_BEST" -> {
                // Striker models only have branches for orange, red, blue and green, so yellow or
                // brown falls through to the else default.
                when (profile?.iconName) {
                    "profile_1" -> {
                        // In this group the blocks run woman, kid, man: green 1-3, red 4-6, light
                        // blue 7-9, orange 10-12. So kid orange is 11 here, not 1 as on PD_SOUL.
                        when (profile.color) {
                            "orange" -> AvatarInfo(11, R.drawable.ic_user_kid_orange_striker)
                            "red" -> AvatarInfo(5, R.drawable.ic_user_kid_red_striker)
                            "blue" -> AvatarInfo(8, R.drawable.ic_user_kid_light_blue_striker)
                            "green" -> AvatarInfo(2, R.drawable.ic_user_kid_green)
                            else -> AvatarInfo(1, R.drawable.ic_user_woman_green)
                        }
                    }

                    "profile_2" -> {
                        when (profile.color) {
                            "orange" -> AvatarInfo(10, R.drawable.ic_user_woman_orange_striker)
                            "red" -> AvatarInfo(4, R.drawable.ic_user_woman_red_striker)
                            "blue" -> AvatarInfo(7, R.drawable.ic_user_woman_light_blue_striker)
                            "green" -> AvatarInfo(1, R.drawable.ic_user_woman_green)
                            else -> AvatarInfo(1, R.drawable.ic_user_woman_green)
                        }
                    }

                    "profile_3" -> {
                        when (profile.color) {
                            "orange" -> AvatarInfo(12, R.drawable.ic_user_man_orange_striker)
                            "red" -> AvatarInfo(6, R.drawable.ic_user_man_red_striker)
                            "blue" -> AvatarInfo(9, R.drawable.ic_user_man_light_blue_striker)
                            "green" -> AvatarInfo(3, R.drawable.ic_user_man_green)
                            else -> AvatarInfo(1, R.drawable.ic_user_woman_green)
                        }
                    }

                    else -> {
                        // Striker models and any other model, including the no-machine case,
                        // default to avatar 1, the green woman image.
                        AvatarInfo(1, R.drawable.ic_user_woman_green)
                    }
                }
            }

            else -> AvatarInfo(1, R.drawable.ic_user_woman_green)
        }
    }

    /**
     * Returns the generic account-selector icon when no model name is known or the connection type
     * is NC. Otherwise it reads the number in the current model group's scheme, and a null or
     * out-of-range number gets that group's fallback image.
     */
    fun getAvatarIcon(avatar: Int?): Int {
        // The safe-call chain treats a missing instance, machine or model name as empty.
        return if (MachineManager.getInstance()?.getMachine()?.getModelName().isNullOrEmpty()){
            R.drawable.atom_icons_navigation_nav_bar_account_selector
        }else{
            // This is reached only when a model name was found above. A machine whose connection
            // type is the string NC still gets the generic icon.
            if (MachineManager.getInstance().getMachine().getConnectionType() == "NC"){
                R.drawable.atom_icons_navigation_nav_bar_account_selector
            }else{
                // The same number maps to different images across groups: 1 is the short-haired
                // man here, the orange kid on PD_SOUL and the green woman on Striker.
                when (MachineManager.getInstance().getMachine().getModelName().toString()) {
                    "PD_ELITE_MULTI_INT",
                    "PD_ELITE_MULTI_STIWA_INT",
                    "PD_ELITE_TOP_INT",
                    "PD_ELITE_TOP_EX1",
                    "PD_ELITE_BETTER_EX1",
                    "PD_ELITE_MID_INT",
                    "PD_CLASS_TOP_INT",
                    "PD_CLASS_BETTER_INT",
                    "PD_S_RESTYLE_INT",
                    "DINAMICA_PLUS_DOWNGRADE",
                    "DINAMICA_PLUS" -> {
                        // Matches getAvatars ids 1 to 12. Anything else, including null, shows the
                        // orange kid image, which is not in that list.
                        when (avatar) {
                            1 -> R.drawable.ic_user_man_short_hair_light_blue
                            2 -> R.drawable.ic_user_man_moustaches_green
                            3 -> R.drawable.ic_user_man_bearded_orange
                            4 -> R.drawable.ic_user_man_glasses_red
                            5 -> R.drawable.ic_user_man_longer_light_blue
                            6 -> R.drawable.ic_user_man_curly_green
                            7 -> R.drawable.ic_user_woman_fringe_orange
                            8 -> R.drawable.ic_user_woman_short_hair_red
                            9 -> R.drawable.ic_user_woman_longer_light_blue
                            10 -> R.drawable.ic_user_woman_curly_green
                            11 -> R.drawable.ic_user_woman_mid_hair_orange
                            12 -> R.drawable.ic_user_woman_bob_red
                            else -> R.drawable.ic_user_kid_orange
                        }
                    }

                    "PD_SOUL_BETTER",
                    "PD_SOUL",
                    "MAESTOSA_GOOD",
                    "MAESTOSA_BEST" -> {
                        // Reverses the PD_SOUL branch of getProfileAvatar across all 18 values,
                        // three per colour.
                        when (avatar) {
                            1 -> R.drawable.ic_user_kid_orange
                            2 -> R.drawable.ic_user_woman_orange
                            3 -> R.drawable.ic_user_man_orange
                            4 -> R.drawable.ic_user_kid_light_blue
                            5 -> R.drawable.ic_user_woman_light_blue
                            6 -> R.drawable.ic_user_man_light_blue
                            7 -> R.drawable.ic_user_kid_brown
                            8 -> R.drawable.ic_user_woman_brown
                            9 -> R.drawable.ic_user_man_brown
                            10 -> R.drawable.ic_user_kid_green
                            11 -> R.drawable.ic_user_woman_green
                            12 -> R.drawable.ic_user_man_green
                            13 -> R.drawable.ic_user_kid_yellow
                            14 -> R.drawable.ic_user_woman_yellow
                            15 -> R.drawable.ic_user_man_yellow
                            16 -> R.drawable.ic_user_kid_red
                            17 -> R.drawable.ic_user_woman_red
                            18 -> R.drawable.ic_user_man_red
                            else -> R.drawable.ic_user_kid_orange
                        }
                    }

                    "STRIKER_COLD-BREW",
                    "STRIKER_GOOD",
                    "STRIKER_BEST" -> {
                        // Reverses the Striker branch of getProfileAvatar. The fallback here is
                        // the orange kid Striker image, while getProfileAvatar falls back to
                        // avatar 1.
                        when (avatar) {
                            1 -> R.drawable.ic_user_woman_green
                            2 -> R.drawable.ic_user_kid_green
                            3 -> R.drawable.ic_user_man_green
                            4 -> R.drawable.ic_user_woman_red_striker
                            5 -> R.drawable.ic_user_kid_red_striker
                            6 -> R.drawable.ic_user_man_red_striker
                            7 -> R.drawable.ic_user_woman_light_blue_striker
                            8 -> R.drawable.ic_user_kid_light_blue_striker
                            9 -> R.drawable.ic_user_man_light_blue_striker
                            10 -> R.drawable.ic_user_woman_orange_striker
                            11 -> R.drawable.ic_user_kid_orange_striker
                            12 -> R.drawable.ic_user_man_orange_striker
                            else -> R.drawable.ic_user_kid_orange_striker
                        }
                    }

                    else -> R.drawable.ic_user_kid_orange
                }
            }
        }

    }

}
