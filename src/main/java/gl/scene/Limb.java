/*
 * Models one node of a hierarchical animated figure drawn with OpenGL ES 1.x. Each node has a
 * textured body mesh, an optional head mesh, a limb quad, and child nodes that inherit part of its
 * transform. update either advances the spin angle and yaw each frame or, once spinning stops,
 * freezes them at the last value and applies an offset; it then recurses into the children with
 * the same arguments. draw nests two matrix pushes: yaw and translation reach the children, but
 * scale and the angle rotation stay on this node's own meshes.
 */
package gl.scene;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

public final class Limb
{
    /**
     * Untyped list; draw and update cast each element to Limb, so any other element throws
     * ClassCastException.
     */
    public final ArrayList children;
    public float angle;
    public float savedAngle;
    public float yaw;
    public float savedYaw;
    public float translateX;
    public boolean limbAnimated;
    public final boolean hasHead;
    public final LitMesh bodyMesh;
    public Texture bodyTexture;
    public final LitMesh headMesh;
    public final Texture headTexture;
    public final int headVertexCount;
    public float scale;
    public final LitMesh limbMesh;
    public final Texture limbTexture;
    public float swayAmplitude;
    public float swingRate;
    public float yawRate;
    public boolean mirrored;
    public double swayPhase;
    public boolean yawSaved;
    public boolean angleSaved;

    public Limb(LitMesh bodyMesh, LitMesh limbMesh, LitMesh headMesh, Texture bodyTexture, Texture limbTexture, Texture headTexture, boolean mirrored, boolean hasHead, int headVertexCount)
    {
        swayAmplitude = 0.0F;
        scale = 1.0F;
        // Degrees per unit of delta. It is negative, so the angle decreases while spinning: a
        // delta of 0.1 turns it by -1.5.
        swingRate = -15.0F;
        yawRate = 25.0F;
        children = new ArrayList();
        yawSaved = false;
        angleSaved = false;
        this.bodyMesh = bodyMesh;
        this.limbMesh = limbMesh;
        this.mirrored = mirrored;
        limbAnimated = false;
        this.bodyTexture = bodyTexture;
        this.limbTexture = limbTexture;
        this.headMesh = headMesh;
        this.headTexture = headTexture;
        this.hasHead = hasHead;
        this.headVertexCount = headVertexCount;
    }

    public final void draw(GL10 gl, int vertexCount, float pitch, int direction)
    {
        gl.glPushMatrix();

        // Only mirrored limbs get the yaw rotation.
        if (mirrored)
        {
            gl.glRotatef(yaw, 0.0F, 1.0F, 0.0F);
        }

        gl.glTranslatef(translateX, 0.0F, 0.0F);
        // This inner matrix confines scale and the angle rotation to this node's meshes; it is
        // popped before the children are drawn.
        gl.glPushMatrix();
        float currentScale = scale;
        gl.glScalef(currentScale, currentScale, currentScale);
        // direction flips the sense of the spin, so -1 turns an angle of 30 into a rotation of
        // -30.
        gl.glRotatef(direction * angle, 0.0F, 1.0F, 0.0F);
        LitMesh body = bodyMesh;
        body.bindPointers();
        bodyTexture.bind();
        body.draw(vertexCount);
        body.unbindPointers();

        if (hasHead)
        {
            LitMesh head = headMesh;
            head.bindPointers();
            headTexture.bind();
            head.draw(headVertexCount);
            head.unbindPointers();
        }

        if (limbAnimated && mirrored)
        {
            // Undo the body rotations so the limb quad faces the viewer
            gl.glRotatef(-yaw, 0.0F, 1.0F, 0.0F);
            gl.glRotatef(direction * -1 * angle, 0.0F, 1.0F, 0.0F);
            gl.glRotatef(-pitch, 1.0F, 0.0F, 0.0F);
            LitMesh limb = limbMesh;
            limb.bindPointers();
            limbTexture.bind();
            // Six vertices form two triangles under GL_TRIANGLES; if the limb mesh has an index
            // buffer, six indices are read instead.
            limb.draw(6);
            limb.unbindPointers();
        }

        gl.glPopMatrix();
        ArrayList childList = children;
        int size = childList.size();

        for (int index = 0; index < size; ++index)
        {
            ((Limb)childList.get(index)).draw(gl, vertexCount, pitch, direction);
        }

        // Popping the outer matrix keeps yaw and translation from leaking into siblings drawn
        // after this node.
        gl.glPopMatrix();
    }

    public final void update(float delta, boolean rotateYaw, float offset, boolean rotateAngle, boolean scaled, int factor)
    {
        // While spinning, the angle accumulates, and angleSaved records that a base value must be
        // captured once spinning stops.
        if (rotateAngle)
        {
            if (scaled)
            {
                angle = swingRate * delta * factor + angle;
            }
            else
            {
                angle = swingRate * delta + angle;
            }

            angleSaved = true;
        }
        else
        {
            // Only the first frame after spinning captures the angle. Later frames subtract the
            // offset from that same base, so the offset does not accumulate: savedAngle 40 and
            // offset 5 give 35 on every frame.
            if (angleSaved)
            {
                savedAngle = angle;
                angleSaved = false;
            }

            angle = savedAngle - offset;
        }

        if (rotateYaw)
        {
            if (scaled)
            {
                yaw = yawRate * delta * factor + yaw;
                // swayPhase is refreshed only in the scaled branch. For example, yaw 420 reduces
                // to 60, and cos(60°) of 0.5 times the amplitude gives the phase.
                swayPhase = Math.cos(Math.toRadians(yaw % 360.0F)) * swayAmplitude;
            }
            else
            {
                yaw = yawRate * delta + yaw;
            }

            yawSaved = true;
        }
        else
        {
            if (yawSaved)
            {
                savedYaw = yaw;
                yawSaved = false;
            }

            // Mirrors the angle rule, except that the offset is added: savedYaw 10 and offset 5
            // give 15.
            yaw = savedYaw + offset;
        }

        ArrayList childList = children;
        int size = childList.size();

        // Children get the same inputs, so each child's own rates and saved values decide how it
        // moves; one call updates the whole subtree.
        for (int index = 0; index < size; ++index)
        {
            ((Limb)childList.get(index)).update(delta, rotateYaw, offset, rotateAngle, scaled, factor);
        }
    }
}
