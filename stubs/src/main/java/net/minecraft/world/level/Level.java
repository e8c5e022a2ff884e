// Stand-in for Minecraft's Level: block entities by position.
package net.minecraft.world.level;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;

public class Level {
    private final Map<BlockPos, BlockEntity> blocks = new HashMap<>();
    private final boolean clientSide;

    public Level(boolean clientSide) {
        this.clientSide = clientSide;
    }

    public boolean isClientSide() {
        return clientSide;
    }

    public void setBlock(BlockPos pos, BlockEntity blockEntity) {
        blocks.put(pos, blockEntity);
    }

    public BlockEntity getBlockEntity(BlockPos pos) {
        return blocks.get(pos);
    }

    /**
     * Only drops the block entity and ignores isMoving; Minecraft sets the block to air or its
     * fluid.
     */
    public boolean removeBlock(BlockPos pos, boolean isMoving) {
        return blocks.remove(pos) != null;
    }
}
