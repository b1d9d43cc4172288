// Stand-in for the host (Minecraft 1.20.1 with Mixin): calls the mod's @Inject handlers as woven code would.
package net.minecraft.client;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.Type;
import org.objectweb.asm.tree.AbstractInsnNode;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.FieldInsnNode;
import org.objectweb.asm.tree.FieldNode;
import org.objectweb.asm.tree.FrameNode;
import org.objectweb.asm.tree.MethodNode;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

// Each @Inject handler of the config's mixins is copied into a static method whose first parameter is the target (`this`);
// the mixin's static fields go with them.
public final class MixinHandlers {
    private static List<Handler> handlers;

    private MixinHandlers() {
    }

    private record Handler(Class<?> target, String method, Method woven) {
    }

    // Runs the handlers injected at the head of target's method; true when one cancelled it.
    public static boolean callHead(Object target, String method, Object... args) {
        // Made cancellable for every handler; Mixin's cancel() throws unless the @Inject sets
        // cancellable.
        CallbackInfo ci = new CallbackInfo(method, true);
        for (Handler handler : handlers()) {
            // Matches on method name alone and treats each @Inject as at the head; Mixin also
            // honours descriptor and @At.
            if (handler.target().isInstance(target) && handler.method().equals(method)) {
                Object[] full = new Object[args.length + 2];
                full[0] = target;
                System.arraycopy(args, 0, full, 1, args.length);
                full[full.length - 1] = ci;
                try {
                    handler.woven().invoke(null, full);
                } catch (InvocationTargetException exception) {
                    throw exception.getCause() instanceof RuntimeException runtime ? runtime : new IllegalStateException(exception.getCause());
                } catch (IllegalAccessException exception) {
                    throw new IllegalStateException(exception);
                }
            }
        }
        return ci.isCancelled();
    }

    private static synchronized List<Handler> handlers() {
        if (handlers == null) {
            List<Handler> found = new ArrayList<>();
            ClassLoader loader = MixinHandlers.class.getClassLoader();
            try (InputStream in = loader.getResourceAsStream("controlcraft.mixins.json")) {
                JsonObject json = new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
                // Only the config's client list is read; Mixin also applies the common mixins
                // list.
                for (JsonElement name : json.getAsJsonArray("client")) {
                    weave(loader, json.get("package").getAsString() + "." + name.getAsString(), found);
                }
            } catch (Exception exception) {
                throw new IllegalStateException("Cannot apply controlcraft.mixins.json", exception);
            }
            handlers = found;
        }
        return handlers;
    }

    private static void weave(ClassLoader loader, String mixinName, List<Handler> found) throws Exception {
        ClassNode mixin = new ClassNode();
        try (InputStream in = loader.getResourceAsStream(mixinName.replace('.', '/') + ".class")) {
            new ClassReader(in.readAllBytes()).accept(mixin, 0);
        }
        List<?> targets = value(mixin.invisibleAnnotations, "Lorg/spongepowered/asm/mixin/Mixin;", "value");
        // Interface mixins such as accessors are skipped; Mixin implements them in the target.
        if (targets == null || (mixin.access & Opcodes.ACC_INTERFACE) != 0) {
            return;
        }
        // Only the first target is used; Mixin applies the mixin to each listed target.
        Type target = (Type) targets.get(0);
        ClassNode woven = new ClassNode();
        woven.visit(Opcodes.V17, Opcodes.ACC_PUBLIC | Opcodes.ACC_SUPER, mixin.name + "$Woven", null, "java/lang/Object", null);
        // A mixin's static fields are merged into the target: here they live in the woven class.
        for (FieldNode field : mixin.fields) {
            // Instance fields are dropped; Mixin merges those into the target as well.
            if ((field.access & Opcodes.ACC_STATIC) != 0) {
                woven.fields.add(field);
            }
        }
        Map<String, String> injected = new HashMap<>();
        for (MethodNode method : mixin.methods) {
            List<?> names = value(method.visibleAnnotations, "Lorg/spongepowered/asm/mixin/injection/Inject;", "method");
            if (names == null) {
                continue;
            }
            method.access = Opcodes.ACC_PUBLIC | Opcodes.ACC_STATIC;
            method.desc = "(" + target.getDescriptor() + method.desc.substring(1);
            method.localVariables = null;
            for (AbstractInsnNode insn : method.instructions) {
                if (insn instanceof FieldInsnNode fieldInsn && fieldInsn.owner.equals(mixin.name)) {
                    fieldInsn.owner = woven.name;
                }
                if (insn instanceof FrameNode frame && frame.local != null) {
                    frame.local.replaceAll(local -> mixin.name.equals(local) ? target.getInternalName() : local);
                }
            }
            woven.methods.add(method);
            // Only the first method name is kept; Mixin injects into each one listed.
            injected.put(method.name, ((String) names.get(0)).split("\\(")[0]);
        }
        ClassWriter writer = new ClassWriter(ClassWriter.COMPUTE_MAXS);
        woven.accept(writer);
        byte[] bytes = writer.toByteArray();
        Class<?> wovenClass = new ClassLoader(loader) {
            Class<?> define() {
                return defineClass(null, bytes, 0, bytes.length);
            }
        }.define();
        Class<?> targetClass = Class.forName(target.getClassName(), false, loader);
        for (Method method : wovenClass.getDeclaredMethods()) {
            found.add(new Handler(targetClass, injected.get(method.getName()), method));
        }
    }

    private static List<?> value(List<AnnotationNode> annotations, String desc, String key) {
        for (AnnotationNode annotation : annotations == null ? List.<AnnotationNode>of() : annotations) {
            for (int i = 0; annotation.desc.equals(desc) && annotation.values != null && i < annotation.values.size(); i += 2) {
                if (annotation.values.get(i).equals(key)) {
                    return (List<?>) annotation.values.get(i + 1);
                }
            }
        }
        return null;
    }
}
