/*
 * Drives a dropped cube that holds an item stack, tumbles under gravity and tracks its peak
 * height. On the server, an impact calls the jujutsucraft block-destroy procedure with range,
 * damage and knockback scaled by fall height and speed. Pickup needs channeling: interacting
 * (m_6096_) records the player and a timestamp, and the tick then counts up while that player
 * stays close, keeps interacting and holds right click. Progress shows on the action bar and is
 * synced through DATA_CHANNELING_TICKS; at 20 ticks the cube broadcasts PICKUP_BURST_EVENT and
 * calls tryPickup. The client only runs effects.
 */
package valnolio.jjcawakening.entity;

import java.util.UUID;

import net.mcreator.jujutsucraft.procedures.BlockDestroyAllDirectionProcedure;
import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkHooks;

import valnolio.jjcawakening.client.vfx.GodCubeEntityClientVFX;
import valnolio.jjcawakening.init.ModEntities;
import valnolio.jjcawakening.init.ModItems;
import valnolio.jjcawakening.init.Sounds;
import valnolio.jjcawakening.item.GodCubeItem;

import team.lodestar.lodestone.capability.LodestonePlayerDataCapability;

public class GodCubeEntity extends Entity {

	/**
	 * Synced so client-side renderers and effects can read the held stack and channeling progress.
	 */
	private static final EntityDataAccessor<ItemStack> DATA_ITEM = SynchedEntityData.m_135353_(GodCubeEntity.class, EntityDataSerializers.f_135033_);
	private static final EntityDataAccessor<Integer> DATA_CHANNELING_TICKS = SynchedEntityData.m_135353_(GodCubeEntity.class, EntityDataSerializers.f_135028_);
	// Entity event that has the clients' copies spawn the pickup burst.
	private static final byte PICKUP_BURST_EVENT = 60;

	/**
	 * Rotation steps added each airborne tick; they decay by 2% per tick and are zeroed in water.
	 */
	public float pitchSpin;
	public float yawSpin;

	/**
	 * Each counter resets the other, so groundTime ≤ 1 right after airtime marks the landing tick.
	 */
	public int groundTime;
	public int airTime;

	/**
	 * Peak Y since the cube last rested on the ground, used to measure fall height.
	 */
	private double highestY;

	/**
	 * Ticks before interaction or pickup is allowed.
	 */
	private int pickupDelay = 10;
	private int age;

	/**
	 * Channeling state, used only on the server and not saved.
	 */
	private UUID interactingPlayerUUID;
	private int interactionTicks;
	private long lastInteractGameTime;

	public GodCubeEntity(EntityType<? extends GodCubeEntity> type, Level level) {
		super(type, level);
		this.groundTime = 0;
		this.airTime = 0;
		this.f_19794_ = false;
		this.highestY = this.m_20186_();
	}

	/**
	 * Curse power is initialized on the stack before it is stored, and spin is derived from the
	 * current motion.
	 */
	public GodCubeEntity(Level level, double x, double y, double z, ItemStack stack) {
		this(ModEntities.GOD_CUBE.get(), level);
		this.m_6034_(x, y, z);
		this.highestY = y;
		GodCubeItem.initCursePower(stack);
		this.setItem(stack);
		this.initSpin();
	}

	/**
	 * Each factor is 5 up to 50 with a random sign; pitch spin scales with vertical speed + 0.3
	 * and yaw spin with horizontal speed + 0.3, so even at rest each step is 1.5 to 15.
	 */
	public void initSpin() {
		float pitchFactor = this.f_19796_.m_188503_(45) + 5.0F;
		pitchFactor += this.f_19796_.m_188501_();
		float yawFactor = this.f_19796_.m_188503_(45) + 5.0F;
		yawFactor += this.f_19796_.m_188501_();

		if (this.f_19796_.m_188499_()) {
			pitchFactor *= -1.0F;
		}

		if (this.f_19796_.m_188499_()) {
			yawFactor *= -1.0F;
		}

		this.pitchSpin = pitchFactor * (float) (this.m_20184_().f_82480_ + 0.3);
		this.yawSpin = yawFactor * (float) (Math.hypot(this.m_20184_().f_82479_, this.m_20184_().f_82481_) + 0.3);
	}

	@Override
	public void m_6034_(double x, double y, double z) {
		super.m_6034_(x, y, z);
		if (y > this.highestY) {
			this.highestY = y;
		}
	}

	@Override
	protected void m_8097_() {
		ItemStack defaultStack = new ItemStack(ModItems.GOD_CUBE.get());
		GodCubeItem.initCursePower(defaultStack);
		this.f_19804_.m_135372_(DATA_ITEM, defaultStack);
		this.f_19804_.m_135372_(DATA_CHANNELING_TICKS, 0);
	}

	public ItemStack getItem() {
		return this.f_19804_.m_135370_(DATA_ITEM);
	}

	public void setItem(ItemStack stack) {
		this.f_19804_.m_135381_(DATA_ITEM, stack);
	}

	public int getChannelingTicks() {
		return this.f_19804_.m_135370_(DATA_CHANNELING_TICKS);
	}

	public void setChannelingTicks(int ticks) {
		this.f_19804_.m_135381_(DATA_CHANNELING_TICKS, ticks);
	}

	public void setPickupDelay(int pickupDelay) {
		this.pickupDelay = pickupDelay;
	}

	public boolean hasPickupDelay() {
		return this.pickupDelay > 0;
	}

	public int getAge() {
		return this.age;
	}

	@Override
	public void m_8119_() {
		super.m_8119_();

		if (this.pickupDelay > 0) {
			--this.pickupDelay;
		}

		this.f_19854_ = this.m_20185_();
		this.f_19855_ = this.m_20186_();
		this.f_19856_ = this.m_20189_();

		// Air state and speed are captured before the move, so the landing tick and the impact
		// strength can be judged afterwards.
		boolean wasInAir = this.airTime > 0 || !this.m_20096_();
		Vec3 prevDelta = this.m_20184_();
		double prevSpeed = prevDelta.m_82553_();

		if (!this.m_20096_()) {
			if (this.m_20186_() > this.highestY) {
				this.highestY = this.m_20186_();
			}
		}

		if (this.f_19865_.m_82556_() > 1.0E-7) {
			this.pitchSpin *= (float) this.f_19865_.m_7098_();
			this.yawSpin *= (float) this.f_19865_.m_7096_();
		}
		// Gravity of 0.08 is added, the cube moves, and then drag applies: 0.8 in water, otherwise
		// 0.91 horizontally and 0.98 vertically.
		this.m_20256_(this.m_20184_().m_82520_(0, -0.08, 0));

		this.m_6478_(MoverType.SELF, this.m_20184_());

		if (this.m_20069_()) {
			this.m_20256_(this.m_20184_().m_82490_(0.8));
		} else {
			this.m_20256_(this.m_20184_().m_82542_(0.91, 0.98, 0.91));
		}

		if (this.m_20096_()) {
			// On the ground, pitch eases halfway toward -90 each tick: 0 becomes -45, then -67.5.
			float newRot = -90 - this.m_146909_() % 360;
			this.m_146926_(this.m_146909_() + newRot / 2f);
			this.m_20256_(this.m_20184_().m_82490_(0.8));

			this.groundTime++;
			this.airTime = 0;
		} else {
			if (this.m_20069_()) {
				// Water adds 0.04 of lift and stops the tumbling.
				this.m_20256_(this.m_20184_().m_82520_(0.0D, 0.04D, 0.0D));
				this.pitchSpin = 0;
				this.yawSpin = 0;
			} else {
				this.m_146926_(this.m_146909_() + this.pitchSpin);
				this.m_146922_(this.m_146908_() + this.yawSpin);

				this.pitchSpin *= 0.98f;
				this.yawSpin *= 0.98f;
			}
			this.airTime++;
			this.groundTime = 0;
		}

		// Fall height is the larger of f_19789_ and the drop from the recorded peak.
		double fallHeight = Math.max(this.f_19789_, Math.max(0.0, this.highestY - this.m_20186_()));

		if (this.m_9236_().f_46443_) {
			GodCubeEntityClientVFX.tickClient(this, wasInAir, prevSpeed, fallHeight);
		}

		// A horizontal collision, hitting a ceiling, or the first grounded tick after being
		// airborne, i.e. landing; resting on the ground is no impact. It is always false on the
		// client.
		boolean impact = (!this.m_9236_().f_46443_)
				&& (this.f_19862_ || (this.f_19863_ && !this.m_20096_())
				|| ((this.m_20096_()) && wasInAir && this.groundTime <= 1));

		// On impact, destroy surrounding blocks with strength scaled by fall height and speed
		if (!this.m_9236_().f_46443_ && impact && ((prevSpeed > 0.05) || wasInAir || this.f_19862_ || this.f_19863_)) {
			// Range is clamped to [1.5, 4.5], damage is 15 plus the fall height, and knockback is
			// clamped to [1, 2]; fall height 16 with speed 1.0 gives range 3.7, damage 31 and
			// knockback 1.6.
			double range = Math.max(1.5, Math.min(4.5, 1.5 + Math.sqrt(fallHeight) * 0.35 + prevSpeed * 0.8));
			double damage = Math.max(15.0, 15.0 + fallHeight * 1.0);
			double knockback = Math.max(1.0, Math.min(2.0, 1.0 + Math.sqrt(fallHeight) * 0.15));

			// The values go into persistent data right before the procedure call, which receives
			// this entity.
			this.getPersistentData().m_128347_("BlockRange", range);
			this.getPersistentData().m_128347_("BlockDamage", damage);
			this.getPersistentData().m_128347_("knockback", knockback);

			BlockDestroyAllDirectionProcedure.execute(this.m_9236_(), this.m_20185_(), this.m_20186_(), this.m_20189_(), this);

			// The impact sound plays only on landing, not on wall or ceiling hits; volume is 1.2 +
			// 0.08·√h capped at 2.2, and pitch is 0.9 to 1.1 lowered by up to 0.15, never below
			// 0.75.
			if (this.m_20096_() && wasInAir && this.groundTime <= 1) {
				float volume = (float) Math.min(2.2F, 1.2F + Math.sqrt(fallHeight) * 0.08F);
				float pitch = Math.max(0.75F, 0.9F + this.f_19796_.m_188501_() * 0.2F - Math.min(0.15F, (float) fallHeight * 0.005F));
				this.m_9236_().m_6263_(null, this.m_20185_(), this.m_20186_(), this.m_20189_(),
						Sounds.GOD_CUBE_IMPACT.get(),
						SoundSource.BLOCKS, volume, pitch);
			}
		}

		if (this.m_20096_()) {
			// Resting on the ground resets the peak, so the next fall is measured from here.
			this.highestY = this.m_20186_();
		}

		this.age++;

		// Server-side channeling: the player must keep right-clicking nearby until the bar fills
		if (!this.m_9236_().f_46443_) {
			if (this.interactingPlayerUUID != null) {
				Player player = this.m_9236_().m_46003_(this.interactingPlayerUUID);
				long gameTime = this.m_9236_().m_46467_();
				// Each interaction refreshes lastInteractGameTime, so "holding" means an
				// interaction within the last 6 ticks.
				boolean isHolding = gameTime - this.lastInteractGameTime <= 6L;

				// A missing capability counts as held, leaving only the recency check; a missing
				// player counts as not held.
				boolean rightClickHeld = player != null && LodestonePlayerDataCapability
						.getCapabilityOptional(player)
						.map(cap -> cap.rightClickHeld)
						.orElse(true);

				if (player != null && player.m_6084_() && this.m_20280_(player) <= 36.0 && isHolding && rightClickHeld) {
					this.interactionTicks++;
					this.setChannelingTicks(this.interactionTicks);

					int maxTicks = 20;
					int totalSegments = 10;
					// With 7 ticks, 7/20·10 = 3.5 rounds to 4 filled segments and 6 empty.
					int filledSegments = Math.min(totalSegments, (int) Math.round(((double) this.interactionTicks / maxTicks) * totalSegments));
					int emptySegments = Math.max(0, totalSegments - filledSegments);

					StringBuilder bar = new StringBuilder();
					bar.append("§5[ §d");
					for (int i = 0; i < filledSegments; i++) {
						bar.append("■");
					}
					bar.append("§8");
					for (int i = 0; i < emptySegments; i++) {
						bar.append("□");
					}
					bar.append(" §5] §f");

					Component message = Component.m_237113_(bar.toString()).m_7220_(
							Component.m_237115_("jjcawaken.message.god_cube.communing")
									.m_130944_(ChatFormatting.LIGHT_PURPLE, ChatFormatting.ITALIC));
					player.m_5661_(message, true);

					// State resets even if tryPickup fails (for example, a full inventory), so the
					// player must channel again.
					if (this.interactionTicks >= maxTicks) {
						player.m_5661_(Component.m_237119_(), true);
						this.m_9236_().m_7605_(this, PICKUP_BURST_EVENT);
						this.tryPickup(player);
						this.interactingPlayerUUID = null;
						this.interactionTicks = 0;
						this.setChannelingTicks(0);
					}
				} else {
					// Any failed condition cancels channeling and clears the player's action bar.
					if (player != null) {
						player.m_5661_(Component.m_237119_(), true);
					}
					this.interactingPlayerUUID = null;
					this.interactionTicks = 0;
					this.setChannelingTicks(0);
				}
			} else if (this.getChannelingTicks() != 0) {
				// This clears a stale synced count so clients stop showing progress.
				this.setChannelingTicks(0);
			}
		}
	}

	@Override
	public void m_7822_(byte id) {
		// Runs on clients when the server broadcasts the burst event.
		if (id == PICKUP_BURST_EVENT) {
			GodCubeEntityClientVFX.spawnPickupBurstVFX(this);
		} else {
			super.m_7822_(id);
		}
	}

	/**
	 * Works only on the server, after the pickup delay and while the cube is not removed; an empty
	 * stack becomes a fresh cube. The count is read before the inventory add because the add
	 * shrinks the copy, and any leftover stays in the entity.
	 */
	public void tryPickup(Player player) {
		if (!this.m_9236_().f_46443_ && this.pickupDelay <= 0 && !this.m_213877_()) {
			ItemStack stack = this.getItem();
			if (stack.m_41619_()) {
				stack = new ItemStack(ModItems.GOD_CUBE.get());
			}
			GodCubeItem.initCursePower(stack);
			int count = stack.m_41613_();
			ItemStack copy = stack.m_41777_();

			if (player.m_150109_().m_36054_(copy)) {
				player.m_7938_(this, count);
				this.m_9236_().m_6263_(null, this.m_20185_(), this.m_20186_(), this.m_20189_(), SoundEvents.f_12019_, SoundSource.PLAYERS, 0.2F, ((this.f_19796_.m_188501_() - this.f_19796_.m_188501_()) * 0.2F + 1.0F));
				this.m_9236_().m_6263_(null, this.m_20185_(), this.m_20186_(), this.m_20189_(), SoundEvents.f_11852_, SoundSource.PLAYERS, 0.3F, 1.6F + this.f_19796_.m_188501_() * 0.2F);

				if (copy.m_41619_()) {
					this.m_146870_();
				} else {
					this.setItem(copy);
				}
			}
		}
	}

	/**
	 * Left empty, so touching the cube never picks it up; only channeling does.
	 */
	@Override
	public void m_6123_(Player player) {
	}

	@Override
	public InteractionResult m_6096_(Player player, InteractionHand hand) {
		if (hand != InteractionHand.MAIN_HAND) {
			return InteractionResult.PASS;
		}

		if (this.pickupDelay > 0) {
			return InteractionResult.PASS;
		}

		if (!this.m_9236_().f_46443_) {
			if (this.interactingPlayerUUID == null || !this.interactingPlayerUUID.equals(player.m_20148_())) {
				if (this.interactingPlayerUUID != null) {
					Player oldPlayer = this.m_9236_().m_46003_(this.interactingPlayerUUID);
					if (oldPlayer != null) {
						oldPlayer.m_5661_(Component.m_237119_(), true);
					}
				}
				this.interactingPlayerUUID = player.m_20148_();
				this.interactionTicks = 0;
				this.setChannelingTicks(0);
			}
			this.lastInteractGameTime = this.m_9236_().m_46467_();
		}

		return InteractionResult.CONSUME;
	}

	@Override
	public void m_142687_(RemovalReason reason) {
		if (!this.m_9236_().f_46443_ && this.interactingPlayerUUID != null) {
			Player player = this.m_9236_().m_46003_(this.interactingPlayerUUID);
			if (player != null) {
				player.m_5661_(Component.m_237119_(), true);
			}
		}
		super.m_142687_(reason);
	}

	@Override
	public boolean m_6087_() {
		return !this.m_213877_();
	}

	@Override
	public boolean m_6063_() {
		return true;
	}

	@Override
	public boolean m_6469_(DamageSource source, float amount) {
		if (this.m_6673_(source)) {
			return false;
		}
		if (source.m_269533_(DamageTypeTags.f_268738_)) {
			this.m_146870_();
            return true;
		}
		return false;
	}

	@Override
	protected void m_7378_(CompoundTag tag) {
		if (tag.m_128425_("Item", 10)) {
			this.setItem(ItemStack.m_41712_(tag.m_128469_("Item")));
		}
		this.pickupDelay = tag.m_128451_("PickupDelay");
		this.age = tag.m_128451_("Age");

		this.pitchSpin = tag.m_128457_("PitchSpin");
		this.yawSpin = tag.m_128457_("YawSpin");

		this.groundTime = tag.m_128451_("GroundTime");
		this.airTime = tag.m_128451_("AirTime");

		this.highestY = tag.m_128441_("HighestY") ? tag.m_128459_("HighestY") : this.m_20186_();
	}

	@Override
	protected void m_7380_(CompoundTag tag) {
		tag.m_128365_("Item", this.getItem().m_41739_(new CompoundTag()));
		tag.m_128405_("PickupDelay", this.pickupDelay);
		tag.m_128405_("Age", this.age);

		tag.m_128350_("PitchSpin", this.pitchSpin);
		tag.m_128350_("YawSpin", this.yawSpin);

		tag.m_128405_("GroundTime", this.groundTime);
		tag.m_128405_("AirTime", this.airTime);
		tag.m_128347_("HighestY", this.highestY);
	}

	@Override
	public Packet<ClientGamePacketListener> m_5654_() {
		return NetworkHooks.getEntitySpawningPacket(this);
	}
}
