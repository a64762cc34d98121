/*
 * Turns a growth-plan payload into the screen model. A null region becomes an empty string, and
 * title and history go through I18nTokenUtils.toSpanned. The memberships and points lists become
 * cells, and a null list becomes an empty list rather than null. Each cell's type string picks a
 * fixed title, intro and icon resource, while its status text still comes from the payload. Type
 * strings a list doesn't expect become bare NONE cells.
 */
package com.ixberel.media17.modules.vipmembership.util

import com.ixberel.media17.R
import com.ixberel.media17.base.Mappable
import com.ixberel.media17.modules.vipmembership.model.GrowthPlanCellUiModel
import com.ixberel.media17.modules.vipmembership.model.GrowthPlanModel
import com.ixberel.media17.modules.vipmembership.model.GrowthPlanUiModel
import com.ixberel.media17.modules.vipmembership.model.GrowthPlansType
import com.ixberel.media17.utils.I18nTokenUtils

class GrowthPlanInfoMapper : Mappable<GrowthPlanModel, GrowthPlanUiModel> {
    override operator fun invoke(from: GrowthPlanModel): GrowthPlanUiModel {
        return GrowthPlanUiModel(
                region = from.region ?: "",
                title = I18nTokenUtils.toSpanned(from.title),
                history = I18nTokenUtils.toSpanned(from.history),
                memberships = from.memberships?.map {
                    // GrowthPlansType.valueOf needs it.type to match a constant name exactly, case
                    // included. A string that matches no constant throws IllegalArgumentException
                    // and aborts the whole mapping.
                    when (GrowthPlansType.valueOf(it.type)) {
                        GrowthPlansType.VIP_MEMBERSHIP -> {
                            GrowthPlanCellUiModel(
                                    type = GrowthPlansType.valueOf(it.type),
                                    status = I18nTokenUtils.toSpanned(it.status),
                                    title = R.string.VIP_VIPMB_2_4,
                                    intro = R.string.VIP_VIPMB_2_2,
                                    icon = R.drawable.vip_icon_vipmember)
                        }
                        GrowthPlansType.V_LEVEL -> {
                            GrowthPlanCellUiModel(
                                    type = GrowthPlansType.valueOf(it.type),
                                    status = I18nTokenUtils.toSpanned(it.status),
                                    title = R.string.V_STATION_1_11,
                                    intro = R.string.VIP_VIPMB_2_3,
                                    icon = R.drawable.vip_icon_v_growth)
                        }
                        else -> {
                            // A valid type that belongs to the other list, such as LOYALTY_POINTS
                            // among memberships, lands here. It keeps only the NONE type, with no
                            // status or resources passed.
                            GrowthPlanCellUiModel(
                                    type = GrowthPlansType.NONE)
                        }
                    }
                } ?: mutableListOf(),
                points = from.points?.map {
                    when (GrowthPlansType.valueOf(it.type)) {
                        GrowthPlansType.LOYALTY_POINTS -> {
                            GrowthPlanCellUiModel(
                                    type = GrowthPlansType.valueOf(it.type),
                                    status = I18nTokenUtils.toSpanned(it.status),
                                    title = R.string.zombie_4_5,
                                    intro = R.string.VIP_VIPMB_2_1,
                                    icon = R.drawable.vip_icon_loyalty_points)
                        }
                        else -> {
                            // Only LOYALTY_POINTS is recognised in points. For example, a V_LEVEL
                            // entry here becomes a NONE cell with no status or resources passed.
                            GrowthPlanCellUiModel(
                                    type = GrowthPlansType.NONE)
                        }
                    }
                } ?: mutableListOf())
    }
}
