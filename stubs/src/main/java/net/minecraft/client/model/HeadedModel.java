// Stand-in for Minecraft's HeadedModel.
package net.minecraft.client.model;

import net.minecraft.client.model.geom.ModelPart;

public interface HeadedModel {
    /** getHead */
    ModelPart m_5585_();
}
